/*
 * Keeps an anchor view's bottom aligned with its CoordinatorLayout's bottom by adjusting the
 * anchor's bottom margin. Callers set anchorView and coordinatorLayout, then call
 * setAttached(true). updateOffset does nothing until all three are in place. Detaching clears the
 * margin and the remembered position.
 */
package app.ui.layout

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class BottomOffsetHelper {
    @JvmField
    var lastScreenTop: Int? = null
    @JvmField
    var anchorView: View? = null
    @JvmField
    var coordinatorLayout: CoordinatorLayout? = null
    @JvmField
    var attached: Boolean = false

    fun updateOffset() {
        val anchor = anchorView ?: return
        val coordinator = coordinatorLayout ?: return
        if (!attached) return

        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        // Work is skipped while the anchor's screen top matches the last one seen, so repeated
        // calls after a stable layout change nothing.
        if (lastScreenTop == null || anchorLocation[1] != lastScreenTop) {
            val anchorBottom = anchorLocation[1] + anchor.height
            lastScreenTop = anchorLocation[1]

            val coordinatorLocation = IntArray(2)
            coordinator.getLocationOnScreen(coordinatorLocation)
            val coordinatorBottom = coordinatorLocation[1] + coordinator.height

            // Example: an anchor bottom of 1800 and a coordinator bottom of 1750 give +50, which
            // is added to the existing margin.
            val bottomOffset = anchorBottom - coordinatorBottom

            if (bottomOffset != 0) {
                val params = anchor.layoutParams as CoordinatorLayout.LayoutParams
                params.bottomMargin += bottomOffset
                anchor.layoutParams = params
            }
        }
    }

    fun setAttached(attached: Boolean) {
        if (this.attached && !attached) {
            lastScreenTop = null
            anchorView?.let {
                val params = it.layoutParams as CoordinatorLayout.LayoutParams
                params.bottomMargin = 0
                it.layoutParams = params
            }
        }
        this.attached = attached
        updateOffset()
    }
}
