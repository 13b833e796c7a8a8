package app.home.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Kept by the home flow's host: the home tabs hear through it that the pager moved them (back to the top). */
class HomePagerViewModel : ViewModel() {
    val pageSelection = MutableLiveData<Boolean>()
}
