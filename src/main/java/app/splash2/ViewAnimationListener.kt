package app.splash2

import android.animation.ValueAnimator
import android.view.View
import com.jalleria.splash.SplashView

/**
 * Any type requires a SplashView (see kind 0 below). A wrong pairing throws ClassCastException
 * on the first frame.
 */
class ViewAnimationListener(private val target: View, private val type: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            // Kind 0, ExoPlayer's DefaultTimeBar scrubber animation (its private scrubberScale and
            // seekBounds), is the library's own: no caller passes 0.
            else -> { // In SplashView
                target as SplashView
                target.binding.animatedView.translationX = animation.animatedValue as Float
            }
        }
    }
}
