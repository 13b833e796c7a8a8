package app.ui.refresh

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import contentstate.ContentStateHost

/** Content of a list screen: its recycler and the swipe-refresh layout around it. */
interface RefreshContent : ContentStateHost {
    val contentRecyclerView: RecyclerView
    val contentRefreshLayout: SwipeRefreshLayout?

    fun onRefreshRequested()

    fun onRefreshCancelled()
}
