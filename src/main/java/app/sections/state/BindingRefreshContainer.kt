/*
 * Puts a view binding's root inside a frame and serves as a content-state host whose
 * pull-to-refresh gesture calls a replaceable listener. Construction adds the root, then finds a
 * SwipeRefreshLayout by id inside it and wires the listener and colors. onFinishInflate repeats
 * that lookup, and showing content or loading does nothing.
 */
package app.sections.state

import com.jalleria.R
import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.livedata.applyRefreshColors
import contentstate.ContentStateHost
import androidx.viewbinding.ViewBinding

@SuppressLint("ViewConstructor")
class BindingRefreshContainer<ViewBindingType : ViewBinding>(context: Context, val content: ViewBindingType) : FrameLayout(context),
    ContentStateHost {

    /**
     * The swipe handler reads this on each refresh, so a listener assigned after construction
     * still takes effect.
     */
    override var refreshListener: (() -> Unit) = EmptyUnitSupplier.instance

    var contentRefreshLayout: SwipeRefreshLayout? = null

    override fun setContentRefreshing(refreshing: Boolean) {
        contentRefreshLayout?.isRefreshing = refreshing
    }

    init {
        content.root.apply {
            // Params the binding already set are kept, and only a root without any is made to fill
            // the frame.
            if (layoutParams == null) {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        }
        addView(content.root)
        // Null when the root has no view with this id, and every later use is null-safe, so
        // refresh calls then do nothing.
        contentRefreshLayout = findViewById(R.id.refresh_layout)
        contentRefreshLayout?.setOnRefreshListener { refreshListener() }
        contentRefreshLayout?.let { it.applyRefreshColors() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        contentRefreshLayout = findViewById(R.id.refresh_layout)
        contentRefreshLayout?.setOnRefreshListener { refreshListener() }
        contentRefreshLayout?.let { it.applyRefreshColors() }
    }

    override fun showContent() {}

    override fun showLoading() {}
}
