/*
 * Holds the in_app_purchase layout's root and its four views, looked up once by id so callers skip
 * repeated lookups. inflate inflates the layout and hands the view to bind. bind casts the root to
 * LinearLayout and throws if any of the four ids is missing.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.R
import androidx.viewbinding.ViewBinding

/** View binding of in_app_purchase (InAppPurchaseFragment: the plans, the two options and the subscribe button). */
class InAppPurchaseBinding(
    private val rootView: LinearLayout,
    val planList: RecyclerView,
    val primaryOption: CheckBox,
    val secondaryOption: CheckBox,
    val subscribeButton: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InAppPurchaseBinding {
            val root = inflater.inflate(R.layout.in_app_purchase, parent, attachToParent)
            // When attaching, LayoutInflater.inflate returns the parent rather than the new view,
            // so the inflated layout is taken as the parent's last child; parent must then be
            // non-null.
            return bind(if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else root)
        }

        @JvmStatic
        fun bind(view: View) = InAppPurchaseBinding(
            view as LinearLayout, view.findViewById(R.id.plan_list)!!, view.findViewById(R.id.primary_option)!!,
            view.findViewById(R.id.secondary_option)!!, view.findViewById(R.id.subscribe_button)!!,
        )
    }
}
