package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2
import app.home.base.ListState

/** Activity-scoped: the collapsing header's scroll state, shared by the list screens of one activity. */
class HeaderViewModel : ViewModel() {
    val scrollState = s_2<ListState>()
}
