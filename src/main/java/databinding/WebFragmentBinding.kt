/*
 * Builds the web screen's binding only by inflating its layout and then requiring each view by id.
 * The page's views are grouped in a nested Content holder.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.galvimex.coreui.views.TintedProgressBarNoPad
import com.jalleria.R

/**
 * View binding of `web_fragment` (WebFragment): the toolbar row (back, logo, profile) and, under
 * [toolbar], the page: its container, web view and progress bar.
 */
class WebFragmentBinding(
    private val rootView: LinearLayout,
    val toolbarContainer: View,
    val toolbar: Content,
) : ViewBinding {
    override fun getRoot() = rootView

    /**
     * A plain holder, not a ViewBinding, with no root of its own.
     */
    class Content(val webViewContainer: FrameLayout, val webView: WebView, val progress: TintedProgressBarNoPad)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebFragmentBinding {
            val view = inflater.inflate(R.layout.web_fragment, parent, attachToParent) as LinearLayout
            // requireViewById throws IllegalArgumentException when an id is missing, instead of
            // returning null.
            return WebFragmentBinding(
                view,
                view.requireViewById(R.id.toolbar_container),
                Content(view.requireViewById(R.id.web_view_container), view.requireViewById(R.id.web_view), view.requireViewById(R.id.web_progress))
            )
        }
    }
}
