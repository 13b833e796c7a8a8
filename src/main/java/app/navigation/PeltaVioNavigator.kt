/*
 * Turns an event callback into navigation to the PeltaVio screen, with arguments built from team,
 * match and tab.
 */
package app.navigation

import app.events.EventListener
import app.navigation4.NavigationFragmentBase
import com.jalleria.R
import peltavio.PeltaVioModel.PeltaVioTab
import com.jalleria.peltavio.PeltaVioFragment

internal class PeltaVioNavigator : NavigationFragmentBase(), EventListener {

    /**
     * A null matchId is forwarded unchanged to the argument builder.
     */
    override fun onEvent(matchId: String?, teamId: String, tab: PeltaVioTab) {
        navigateSafely {
            navigate(
                R.id.peltaVioFragment,
                PeltaVioFragment.ArgsBuilder.newArguments(teamId, matchId, tab, false),
                null
            )
        }
    }
}
