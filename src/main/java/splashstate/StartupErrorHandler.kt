package splashstate

import app.home.base.SplashViewModel
import app.logging3.CrashlyticsLog
import io.reactivex.functions.Consumer

/**
 * A failed or late start-up step is logged and the app goes on: the config repository has fallen
 * back to the stored or bundled config by then.
 */
class StartupErrorHandler(private val viewModel: SplashViewModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        CrashlyticsLog.log("MainClubActivity", "startup: " + error, error, false)
        viewModel.initEvent.value = Unit
    }
}
