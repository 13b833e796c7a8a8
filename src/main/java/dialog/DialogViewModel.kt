package dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

/**
 * A dialog's state: whether a sign-in it asked for is still pending. ViewClickHandler kind 6 (the
 * dialog's dismiss click) clears it.
 */
class DialogViewModel : ViewModel() {
    val isLoginPending = MutableLiveData(false)
}
