/*
 * Builds a pull-to-refresh list as a screen's content view: a ListStateView holds a
 * SwipeRefreshLayout, which holds a RecyclerView. The adapter, listAdapter, belongs to the
 * fragment and outlives each view. It is attached to every new RecyclerView in setupRecyclerView
 * and detached again in onDestroyView.
 */
package app.ui.fragments

import com.jalleria.R
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dispatch2.PooledDispatcher
import app.livedata.applyRefreshColors
import app.sections.state.ListStateView
import app.ui.refresh.RefreshContent
import app.ui.refresh.RefreshContentView
import app.ui.refresh.UnitFunction
import androidx.viewbinding.ViewBinding

/**
 * Base [Fragment] derived from [BaseContentFragment] that holds [PooledDispatcher] whose updates automatically
 * propagates to [RecyclerView] in [contentView].
 */
abstract class BaseRecyclerFragment<T, ViewBindingType : ViewBinding> :
        BaseContentFragment<T, ViewBindingType>() {

    /**
     * Created once per fragment instance, not once per view.
     */
    open val listAdapter = PooledDispatcher(true)

    /**
     * Throws when no view exists or when the content view is of another type.
     */
    val recyclerContentView: RefreshContentView
        get() = contentView as RefreshContentView

    @CallSuper
    override fun onDestroyView() {
        // Must come before super: the base clears the binding there, and this getter reaches the
        // container through that binding, so afterwards it would throw.
        recyclerContentView.contentRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun createContentView(context: Context): RefreshContentView {
        val contentView = ListStateView(context)
        contentView.refreshListener = UnitFunction
        val recyclerView = RecyclerView(contentView.context, null)
        // With ids set, the framework can save and restore these views' state, such as the list's
        // scroll position.
        recyclerView.id = R.id.contentRecyclerView
        contentView.contentRecyclerView = recyclerView
        val refreshLayout = SwipeRefreshLayout(contentView.context, null)
        refreshLayout.id = R.id.contentRefreshLayout
        contentView.contentRefreshLayout = refreshLayout
        contentView.contentRefreshLayout?.addView(
            contentView.contentRecyclerView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        contentView.addView(
            contentView.contentRefreshLayout,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        contentView.contentRefreshLayout?.applyRefreshColors()
        // Runs last, once the recycler sits inside the refresh layout and the container. Overrides
        // must call super, which attaches listAdapter and a vertical LinearLayoutManager.
        setupRecyclerView(contentView)
        return contentView
    }

    @CallSuper
    open fun setupRecyclerView(contentView: RefreshContent) {
        contentView.contentRecyclerView.adapter = listAdapter
        contentView.contentRecyclerView.layoutManager = LinearLayoutManager(context)
    }
}
