package app.splash

import android.view.View
import com.jalleria.splash.SplashController

/** End of the intro animation: the splash fades out over the main screen, then onComplete runs. */
class SplashShowAction(
    private val controller: SplashController,
    private val onComplete: () -> Unit,
    private val duration: Long,
) : () -> Unit {
    override fun invoke() {
        val splashView = controller.splashView
        splashView.animate().alpha(0f).setDuration(duration).withEndAction {
            splashView.visibility = View.GONE
            onComplete()
        }
    }
}
