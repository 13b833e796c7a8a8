/*
 * Closes a flow by popping the back stack down to the splash destination and leaving splash on the
 * stack.
 */
package app.navigation

import app.navigation4.NavigationFragmentBase
import app.presenter.ClosablePresenter
import com.jalleria.R

class CloseNavigator : NavigationFragmentBase(), ClosablePresenter {

    override fun close() {
        safeNavigate { popBackStack(R.id.dest_splash, false) }
    }


}
