package loginweb

import account2.SessionInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The login screen's state: which page it opens (login or registration) and whether a session is
 * already held when it resumes.
 */
class LoginWebViewModel(val isRegistration: Boolean) : ViewModel(), KoinComponent {
    val sessionInfo: Lazy<SessionInfo> = inject()
    val isPlayerMuted = MutableLiveData<Boolean>()
}
