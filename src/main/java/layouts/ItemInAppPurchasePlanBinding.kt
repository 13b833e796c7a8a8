package layouts

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of item_in_app_purchase_plan (PlanAdapter looks its views up itself); the last argument is the binding's layout version. */
class ItemInAppPurchasePlanBinding(
    val constraintLayout: ConstraintLayout,
    val titleView: AppCompatCheckBox,
    val dividerView: AppCompatTextView,
    val leadView: AppCompatTextView,
    val trailView: AppCompatTextView,
    val actionView: AppCompatTextView,
    val iconView: ConstraintLayout,
    val version: Int,
)
