/*
 * On each layout pass, pads the tab strip so the first and last tabs can scroll to the centre of
 * the tab layout. Nothing happens when there are no tabs.
 */
package app.ui.tabs

import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.galvimex.coreui.views.tabs.JuventusTabLayoutView

class TabCenteringListener(private val tabLayout: JuventusTabLayoutView) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (tabLayout.tabCount > 0) {

            val tabStrip = tabLayout.getChildAt(0) as ViewGroup
            val startChild = tabStrip.getChildAt(0)
            val endChild = tabStrip.getChildAt(tabStrip.childCount - 1)

            // Example: a layout width of 1080 and a first tab of 200 give a start padding of 440.
            val startOffset = (tabLayout.measuredWidth - startChild.measuredWidth) / 2
            val endOffset = (tabLayout.measuredWidth - endChild.measuredWidth) / 2

            if (tabStrip.paddingStart != startOffset || tabStrip.paddingEnd != endOffset) {
                tabStrip.setPaddingRelative(startOffset, 0, endOffset, 0)
            }

        }
    }
}
