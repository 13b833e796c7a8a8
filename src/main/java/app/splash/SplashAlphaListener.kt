/*
 * On each frame, sets the alpha of both splash texts to the animator's value.
 */
package app.splash

import android.animation.ValueAnimator
import com.jalleria.splash.SplashView

/** Fades the splash's texts while the logo grows. */
class SplashAlphaListener(private val view: SplashView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce floats, or this cast fails.
        val alpha = animation.animatedValue as Float
        view.binding.splashText.alpha = alpha
        view.binding.splashLogoText.alpha = alpha
    }
}
