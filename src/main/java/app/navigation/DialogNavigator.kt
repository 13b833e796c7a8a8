package app.navigation

import app.navigation4.NavigationFragmentBase
import app.presenter.ClosableHost
import com.jalleria.R

class DialogNavigator : NavigationFragmentBase(), ClosableHost {

    override fun refresh() {
        safeNavigate { navigate(R.id.dest_dialog, null, null) }
    }

    override fun close() {
        // Pops back to the main screen (the graph's start) but keeps it, the same as CloseNavigator.close.
        safeNavigate { popBackStack(R.id.mainFragment, false) }
    }

}
