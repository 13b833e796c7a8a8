package home.video

import android.view.View
import app.livedata.isKeyboardVisible

/**
 * Scrolls to the last item of the [HomeVideoFragment] list on layout change while the keyboard is visible
 */
class ScrollToLatestOnLayout(private val fragment: HomeVideoFragment) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Acts only while this fragment is the current tab and the keyboard is visible. Layout
        // passes in other states change nothing.
        if (fragment.isCurrentTab() && fragment.context?.isKeyboardVisible() == true) {
            // With no adapter or no items nothing happens, which keeps the !! below from
            // throwing and the target position from being -1.
            if ((fragment.contentBinding.contentRecyclerView.adapter?.itemCount ?: 0) > 0) {
                fragment.contentBinding.contentRecyclerView.smoothScrollToPosition(
                    fragment.contentBinding.contentRecyclerView.adapter!!.itemCount - 1
                )
            }
        }
    }
}
