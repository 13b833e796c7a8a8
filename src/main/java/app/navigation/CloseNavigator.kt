package app.navigation

import app.navigation4.NavigationFragmentBase
import app.presenter.ClosablePresenter
import com.jalleria.R

class CloseNavigator : NavigationFragmentBase(), ClosablePresenter {

    override fun close() {
        // inclusive = false keeps the main screen (the graph's start) and pops only what lies above it.
        safeNavigate { popBackStack(R.id.mainFragment, false) }
    }


}
