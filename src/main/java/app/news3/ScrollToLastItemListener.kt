/*
 * Scrolls the news fragment's content list to its last item after a layout change, but only while
 * this tab is current and the soft keyboard is showing.
 */
package app.news3

import android.view.View
import app.livedata.isKeyboardVisible

class ScrollToLastItemListener(private val fragment: HomeNewsFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        with(fragment) {
            // The itemCount > 0 check keeps the later itemCount - 1 from becoming position -1 on
            // an empty list.
            if (isCurrentTab() && context?.isKeyboardVisible() == true && (recyclerContentView.contentRecyclerView.adapter?.itemCount ?: 0) > 0) {
                recyclerContentView.contentRecyclerView.smoothScrollToPosition(recyclerContentView.contentRecyclerView.adapter!!.itemCount - 1)
            }
        }
    }
}
