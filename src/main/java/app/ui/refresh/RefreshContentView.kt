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
    private var refreshListener: Function0<Unit>? = null

    open fun getRefreshListener(): Function0<Unit>? = refreshListener

    /**
     * Both are final and empty, so subclasses cannot react to these requests.
     */
    final override fun onRefreshRequested() {
    }
    final override fun onRefreshCancelled() {
    }

    override fun setContentRefreshing(refreshing: Boolean) {
        this.contentRefreshLayout?.isRefreshing = refreshing
    }

    override fun setRefreshListener(refreshListener: Function0<Unit>) {
        this.refreshListener = refreshListener
        // The layout gets a wrapper that forwards to the stored listener. If contentRefreshLayout
        // is still null here, only the field is set and no swipe callback is registered.
        this.contentRefreshLayout?.setOnRefreshListener { refreshListener() }
    }
}
