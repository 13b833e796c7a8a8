/*
 * Exposes the session token as userName and a LOGIN or PROFILE state that follows the session's
 * account stream, while player controls are looked up from Koin only on first use.
 */
package app.account

import account2.SessionInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import org.koin.core.context.GlobalContext
import app.deeplink2.VideoPlayerControls
import app.home.base.BaseViewModel2

class AccountViewModel : BaseViewModel2() {

  val playerControls: Lazy<VideoPlayerControls>

  val userName: String

  val accountState: LiveData<PlaybackValues>

  init {
    // The root scope is resolved eagerly; only the lookups themselves are lazy.
    val sessionScope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
    val sessionManager: Lazy<SessionInfo> = kotlin.lazy {
      sessionScope.get(SessionInfo::class, null, null)
    }
    val controlsScope = GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)
    playerControls = kotlin.lazy {
      controlsScope.get(VideoPlayerControls::class, null, null)
    }
    // Reading value here resolves SessionInfo during construction, so it must already be
    // registered in Koin.
    userName = sessionManager.value.getToken()
    // A null account maps to LOGIN.
    accountState = sessionManager.value.getScheduler().map { account ->
      if (account != null) PlaybackValues.PROFILE else PlaybackValues.LOGIN
    }
  }
}
