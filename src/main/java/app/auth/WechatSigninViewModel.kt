/*
 * Exposes tokenState for sign-in tokens and lazily injects a ShareTextSource.
 */
package app.auth

import app.home.base.BaseViewModel2 as BaseViewModel
import app.liveevent.SingleLiveEvent
import app.wechat.ShareTextSource
import org.koin.core.component.inject

class WechatSigninViewModel : BaseViewModel() {

    private val wechatService: Lazy<ShareTextSource> = inject()

    val tokenState: SingleLiveEvent<String> = SingleLiveEvent()

    override fun onCleared() {
        super.onCleared()
        // Disposes any held subscription once the base cleanup has run.
        subscription?.dispose()
    }

}
