package homestate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2

/** The home flow's state kept by its host: the main screen asks here for the flow to go back to its start. */
class HomeState : ViewModel() {
    val resetRequested = s_2<Boolean>()
}
