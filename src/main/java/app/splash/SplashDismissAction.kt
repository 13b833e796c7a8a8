package app.splash

import com.jalleria.splash.SplashController

/** The splash video ended (or failed): the player goes and the splash signals it is done. */
class SplashDismissAction(private val controller: SplashController) : () -> Unit {
    override fun invoke() {
        controller.splashView.releasePlayer()
        controller.viewModel.splashDone.onComplete()
    }
}
