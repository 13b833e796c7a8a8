/*
 * Creates the purchase loading screen's binding either by inflating its layout or from a ready
 * view, finding the progress text and the logo by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalleria.R
import androidx.viewbinding.ViewBinding

/** View binding of loading (InAppPurchaseLoadingFragment: the purchase in progress, the pulsing logo). */
class LoadingBinding(
    private val rootView: LinearLayout,
    val adPlayerProgress: TextView,
    val appLogotype: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoadingBinding {
            // An attached inflate returns the parent, not the layout's own root.
            val root = inflater.inflate(R.layout.loading, parent, attachToParent)
            // So the parent's last child, the one just added, is bound instead. The parent must be
            // non-null in that case.
            return bind(if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else root)
        }

        @JvmStatic
        fun bind(view: View) = LoadingBinding(
            view as LinearLayout, view.findViewById<TextView>(R.id.ad_player_progress)!!, view.findViewById<ImageView>(R.id.app_logotype)!!,
        )
    }
}
