/*
 * Tab strip for role tabs that scrolls horizontally and swaps each tab's font as the selection
 * changes. The selected tab turns bold and the tab left behind turns normal. Only tabs whose
 * custom view holds a tab_text_view change, and other tabs keep their font. The companion lets
 * outside code apply either font through the private helpers.
 */
package com.jalleria.teams

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.tabs.TabLayout

/**
 * Passes 0 as defStyleAttr, so no default style attribute is looked up.
 */
class TeamsRolesTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs, 0) {

    private fun setSelectedTypeFace(tab: Tab) {
        val customView = tab.customView

        if (customView != null) {
            customView.findViewById<TextView>(R.id.tab_text_view)?.let {
                it.typeface = ResourcesCompat.getFont(it.context, R.font.roboto_bold)
            }
        }
    }

    private fun setUnSelectedTypeFace(tab: Tab) {
        val customView = tab.customView

        if (customView != null) {
            customView.findViewById<TextView>(R.id.tab_text_view)?.let {
                it.typeface = ResourcesCompat.getFont(it.context, R.font.roboto_normal)
            }
        }
    }

    init {
        val transitionType = MODE_SCROLLABLE
        tabMode = transitionType
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                setSelectedTypeFace(tab)
            }

            override fun onTabUnselected(tab: Tab) {
                setUnSelectedTypeFace(tab)
            }

            // Reselecting leaves the font as it is, since the tab already has the bold face.
            override fun onTabReselected(tab: Tab) {
            }
        })
    }

    // The faces by the selection, as RolesTabSelectionListener applies them
    companion object {
        fun applySelectedTypeface(layout: TeamsRolesTabLayout, tab: Tab) = layout.setSelectedTypeFace(tab)

        fun applyUnselectedTypeface(layout: TeamsRolesTabLayout, tab: Tab) = layout.setUnSelectedTypeFace(tab)
    }
}
