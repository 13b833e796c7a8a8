package app.home

import android.animation.ValueAnimator
import android.view.View
import com.jalleria.splash.SplashView

class ViewAnimatorListener(val target: View, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    // Mode 0 animates the background color of the target, any other mode scales the splash logo.
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            // Mode 0 needs Int color values.
            0 -> target.setBackgroundColor(animation.animatedValue as Int)

            else -> (target as SplashView).binding.logo.run {
                val scale = animation.animatedValue as Float
                scaleX = scale
                scaleY = scale
            }
        }
    }
}
