package app.auth

import account2.SessionInfo
import app.home.base.BaseViewModel
import org.koin.core.component.inject

class AuthStateViewModel : BaseViewModel() {

    /**
     * Injected lazily, so SessionInfo is resolved only on first access.
     */
    private val authService: Lazy<SessionInfo> = inject()

}
