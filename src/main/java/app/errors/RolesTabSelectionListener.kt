/*
 * Keeps tab typefaces in step with selection on a TeamsRolesTabLayout: a selected tab gets the
 * selected typeface, an unselected one the unselected typeface, and reselecting a tab changes
 * nothing.
 */
package app.errors

import com.google.android.material.tabs.TabLayout
import com.jalleria.teams.TeamsRolesTabLayout

class RolesTabSelectionListener(
    private val tabLayout: TeamsRolesTabLayout
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        TeamsRolesTabLayout.applySelectedTypeface(tabLayout, tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        TeamsRolesTabLayout.applyUnselectedTypeface(tabLayout, tab)
    }
}
