package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.base.ListState

/** A screen's collapsing app bar: its offset and scroll range, as the screen and its pages share them. */
class AppBarViewModel : ViewModel() {
    val appBarState = MutableLiveData<ListState>()
}
