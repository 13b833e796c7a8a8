/*
 * Creates the purchase failure screen's binding either by inflating its layout or from an existing
 * view. Both paths end in bind, which finds each child by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.jalleria.R
import androidx.viewbinding.ViewBinding

/** View binding of failure (InAppPurchaseFailureFragment: a purchase that completed with errors). */
class FailureBinding(
    private val rootView: LinearLayout,
    val bodyWrap: LinearLayout,
    val btnErrorAction: Button,
    val ctaText: TextView,
    val errorSubtitle: TextView,
    val errorTitle: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FailureBinding {
            // When attached, inflate returns the parent rather than the layout's own root.
            val root = inflater.inflate(R.layout.failure, parent, attachToParent)
            // The attached case therefore binds the parent's last child, the view just added. The
            // parent must be non-null then, or !! throws.
            return bind(if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else root)
        }

        /**
         * bind needs a LinearLayout root; any other view fails the cast with ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = FailureBinding(
            view as LinearLayout, view.findViewById<LinearLayout>(R.id.body_wrap)!!, view.findViewById<Button>(R.id.btn_error_action)!!,
            view.findViewById<TextView>(R.id.cta_text)!!, view.findViewById<TextView>(R.id.error_subtitle)!!,
            view.findViewById<TextView>(R.id.error_title)!!,
        )
    }
}
