package app.ui.tabs

import com.google.android.material.tabs.TabLayout
import com.galvimex.coreui.views.tabs.JuventusTabLayoutView

/**
 * Passes true in b and false in c; a leaves the style unchanged.
 */
class TabSelectionListener(private val tabLayout: JuventusTabLayoutView) : TabLayout.d_2 {
    override fun b(tab: TabLayout.g_2) {
        tabLayout.updateTabTextStyle(tab, true)
    }

    override fun c(tab: TabLayout.g_2) {
        tabLayout.updateTabTextStyle(tab, false)
    }

    override fun a(tab: TabLayout.g_2) {

    }
}
