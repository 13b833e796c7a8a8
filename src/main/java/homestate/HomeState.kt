package homestate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

/** The home flow's state kept by its host: the main screen asks here for the flow to go back to its start. */
class HomeState : ViewModel() {
    val resetRequested = MutableLiveData<Boolean>()
}
