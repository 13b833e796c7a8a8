package app.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.jalleria.splash.SplashView

/** Runs the splash's next step when its intro animation set ends. */
class SplashAnimatorEndListener(private val view: SplashView, private val action: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        action()
    }
}
