/*
 * Holds the WebView login state: a token and two one-shot events the screen observes, with session
 * access exposed through getAuthService for the handler classes.
 */
package app.auth

import account2.SessionInfo
import app.home.base.BaseViewModel2
import app.deeplink2.VideoPlayerControls
import app.billing.ContentMonitor
import app.telemetry.ResourceProvider
import app.liveevent.SingleLiveEvent
import app.user.UserEntity
import app.logging3.CrashlyticsLog
import org.koin.core.component.inject

class AuthWebViewModel : BaseViewModel2() {

    private val authService: Lazy<SessionInfo> = inject()
    private val userRepository: Lazy<VideoPlayerControls> = inject()
    private val profileService: Lazy<ContentMonitor> = inject()
    private val preferenceStore: Lazy<ResourceProvider> = inject()

    fun getAuthService() : SessionInfo {
        return authService.value
    }

    var token: String = ""
    val loginState: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val userMissing: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Sends token and user through createRequest and posts the result to loginState; on error it
     * logs, flushes the session and still posts true. clear() runs right after subscribing,
     * outside both callbacks.
     */
    fun submitUser(user: UserEntity) {
        subscription = getAuthService().createRequest(token, user).observeSingleOnUi()
            .subscribe({
                loginState.setValue(it)
            }, {
                CrashlyticsLog.logError("AuthWebViewModel", it.message.toString())
                getAuthService().flush()
                loginState.setValue(true)
            })
        getAuthService().clear()
    }

}
