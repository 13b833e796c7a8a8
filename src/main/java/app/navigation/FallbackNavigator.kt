/*
 * Sends the user to the fallback destination, with no arguments, whenever the default screen is
 * requested.
 */
package app.navigation

import app.fallback.FallbackPresenter
import app.navigation4.NavigationFragmentBase
import com.jalleria.R

class FallbackNavigator : NavigationFragmentBase(), FallbackPresenter {

    override fun openDefaultScreen() {
        safeNavigate { navigate(R.id.dest_fallback, null, null) }
    }

}
