/*
 * Maps match centre requests onto two plain navigations, one to the match screen and one to
 * standings, and neither passes arguments.
 */
package app.navigation

import app.matchcentre.MatchCentrePresenter
import app.navigation4.NavigationFragmentBase
import com.jalleria.R

class MatchNavigator : NavigationFragmentBase(), MatchCentrePresenter {

    override fun openMatchCentre() {
        safeNavigate { navigate(R.id.dest_match, null, null) }
    }

    override fun openStandings() {
        safeNavigate { navigate(R.id.dest_standings, null, null) }
    }

}
