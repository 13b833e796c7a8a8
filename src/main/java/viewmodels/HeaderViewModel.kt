package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.home.base.ListState

/** Activity-scoped: the collapsing header's scroll state, shared by the list screens of one activity. */
class HeaderViewModel : ViewModel() {
    val scrollState = MutableLiveData<ListState>()
}
