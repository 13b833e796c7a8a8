/*
 * FrameLayout that forwards the refreshing state and the refresh callback to an optional
 * SwipeRefreshLayout. Its refresh-requested and refresh-cancelled hooks are final and do nothing.
 */
package app.ui.refresh

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

open class RefreshContentView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr), RefreshContent {
    companion object{
        const val DEFAULT_VALUE: Int = 0
    }
    override lateinit var contentRecyclerView: RecyclerView
    override var contentRefreshLayout: SwipeRefreshLayout? = null
    final override fun onRefreshRequested() {
    }
    final override fun onRefreshCancelled() {
    }

    override fun setContentRefreshing(refreshing: Boolean) {
        // This has no effect while contentRefreshLayout is null.
        this.contentRefreshLayout?.isRefreshing = refreshing
    }

    override var refreshListener: () -> Unit = UnitFunction
        set(refreshListener) {
            field = refreshListener
            // The listener is attached only at assignment, so a contentRefreshLayout set
            // afterwards does not get it from this setter.
            this.contentRefreshLayout?.setOnRefreshListener { refreshListener() }
        }
}
