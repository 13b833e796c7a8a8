/*
 * Forwards selection changes to the tab layout so it restyles the tab's text, passing true for
 * selected and false for unselected. Reselection does nothing.
 */
package app.ui.tabs

import com.google.android.material.tabs.TabLayout
import com.galvimex.coreui.views.tabs.JuventusTabLayoutView

class TabSelectionListener(private val tabLayout: JuventusTabLayoutView) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        tabLayout.updateTabTextStyle(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tabLayout.updateTabTextStyle(tab, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }
}
