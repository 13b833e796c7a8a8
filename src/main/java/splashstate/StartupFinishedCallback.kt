package splashstate

import app.home.base.SplashViewModel
import io.reactivex.functions.Action

/** Config, session and splash are done: the intro animation runs (SplashNavigationObserver). */
class StartupFinishedCallback(private val viewModel: SplashViewModel) : Action {
    override fun run() {
        viewModel.initEvent.value = Unit
    }
}
