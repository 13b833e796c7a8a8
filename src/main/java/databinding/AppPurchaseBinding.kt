/*
 * Holds the purchase success screen's root and its four child views, all passed in by the caller,
 * since this class has no inflate or bind factory.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of fragment_in_app_purchase_success (InAppPurchaseSuccessFragment looks its views up itself). */
class AppPurchaseBinding(
    private val rootView: ConstraintLayout,
    val bodyWrap: ConstraintLayout,
    val button: TextView,
    val subtitle: AppCompatTextView,
    val title: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
