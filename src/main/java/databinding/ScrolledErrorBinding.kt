/*
 * Holds the scrolled error view's pull-to-refresh root with its layout and message, plus a
 * separate refreshLayout field that the caller fills.
 */
package databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

/** View binding of `view_scrolled_error` (ScrolledErrorView). */
class ScrolledErrorBinding(
    val rootView: SwipeRefreshLayout,
    val layout: LinearLayout,
    val message: TextView,
    val refreshLayout: SwipeRefreshLayout,
) : ViewBinding {
    override fun getRoot() = rootView
}
