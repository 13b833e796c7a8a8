/*
 * View model holding a SessionInfo injected lazily through Koin.
 */
package app.auth

import account2.SessionInfo
import app.home.base.BaseViewModel2
import org.koin.core.component.inject

class AuthStateViewModel : BaseViewModel2() {

    private val authService: Lazy<SessionInfo> = inject()

}
