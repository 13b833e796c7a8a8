/*
 * Switches between the squad and academy team tabs by navigating to their destinations, and runs
 * up navigation through safeNavigate.
 */
package app.navigation

import app.navigation4.NavigationFragmentBase
import app.teamtabs.TeamTabPresenter
import com.jalleria.R

class TeamTabNavigator : NavigationFragmentBase(), TeamTabPresenter {

    override fun openSquadTab() {
        safeNavigate { navigate(R.id.dest_tab_squad, null, null) }
    }

    override fun openAcademyTab() {
        safeNavigate { navigate(R.id.dest_tab_academy, null, null) }
    }

    override fun navigateUp() {
        safeNavigate { h() }
    }


}
