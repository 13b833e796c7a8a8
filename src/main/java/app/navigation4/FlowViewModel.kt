package app.navigation4

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/** Kept by a flow's host fragment (FlowFragment); navigators reach the host's NavController through it. */
class FlowViewModel : ViewModel() {
    var host: FlowHost? = null

    val fragment: Fragment? get() = host as? Fragment
}
