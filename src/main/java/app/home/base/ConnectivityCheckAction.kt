/*
 * An Rx Action that sets showOfflineMessage directly when forced update is enabled in config, and
 * otherwise posts errorEvent.
 */
package app.home.base

import io.reactivex.functions.Action

class ConnectivityCheckAction(
    private val viewModel: SplashViewModel
) : Action {
    override fun run() {
        if (viewModel.settings.config()
                .forceUpdateInfo.enabled
        ) {
            viewModel.showOfflineMessage.value = true
        }else{
            viewModel.errorEvent.postValue(Unit)
        }
    }
}
