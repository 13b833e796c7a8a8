/*
 * Builds the purchase header's binding from any view that contains its toolbar row, close button
 * and title.
 */
package databinding

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.jalleria.R

/** View binding of app_purchase_header (the purchase screens' toolbar, included in their layouts). */
class AppPurchaseHeaderBinding(
    private val rootView: LinearLayout,
    val closeButton: ImageButton,
    val titleText: TextView,
    val toolbarContainer: LinearLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AppPurchaseHeaderBinding {
            // Each lookup with !! throws NullPointerException when the view holds no child with
            // that id.
            val toolbar = view.findViewById<LinearLayout>(R.id.toolbar_container)!!
            // The found row is passed twice, so getRoot returns that row rather than the view
            // given to bind.
            return AppPurchaseHeaderBinding(
                toolbar, view.findViewById<ImageButton>(R.id.close_button)!!, view.findViewById<TextView>(R.id.title_text)!!, toolbar,
            )
        }
    }
}
