/*
 * Click handler for a plan row that passes the subscription's id to the adapter's listener; a
 * click does nothing while that listener is null.
 */
package purchase.helper

import android.view.View
import com.jalleria.inapppurchase.PlanAdapter
import ui.model.SubscriptionItemUiModel

class SubscribeClickListener(
    private val owner: PlanAdapter,
    private val subscription: SubscriptionItemUiModel,
) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.listener?.onPlanClicked(subscription.id)
    }

}
