package app.splash2

import android.animation.ValueAnimator
import android.view.View
import com.google.android.exoplayer2.ui.a_2
import com.jalleria.splash.SplashView

/**
 * type 0 requires target to be an a_2; any other value requires a SplashView. A wrong pairing
 * throws ClassCastException on the first frame.
 */
class ViewAnimationListener(private val target: View, private val type: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                target as a_2
                // The animator must produce Float values, such as ofFloat, or this cast throws.
                target.T = animation.animatedValue as Float
                target.invalidate(target.a)
            }
            else -> { // In SplashView
                target as SplashView
                target.binding.animatedView.translationX = animation.animatedValue as Float
            }
        }
    }
}
