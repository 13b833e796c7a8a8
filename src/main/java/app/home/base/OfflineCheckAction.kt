/*
 * An Rx Action that posts navigateEvent only when forced update is disabled in config, and
 * otherwise does nothing.
 */
package app.home.base

import io.reactivex.functions.Action

class OfflineCheckAction(
    private val viewModel: SplashViewModel
) : Action {
    override fun run() {
        if (!viewModel.settings.config()
                .forceUpdateInfo.enabled
        ) {
            viewModel.navigateEvent.postValue(Unit)
        }
    }
}
