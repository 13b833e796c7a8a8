/*
 * Holds the page error view's scrollable root with its inner layout, back and try-again buttons,
 * and two message texts, all passed in by the caller.
 */
package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

/** View binding of `view_page_error` (PageErrorView). */
class PageErrorBinding(
    val rootView: NestedScrollView,
    val btnRootBack: TextView,
    val layout: ConstraintLayout,
    val errorMessage: TextView,
    val message: TextView,
    val btnTryAgain: TextView,
) : ViewBinding {
    override fun getRoot() = rootView
}
