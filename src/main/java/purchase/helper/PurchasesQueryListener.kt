/*
 * Delivers a purchase query result to a single-value emitter. An OK response code emits the
 * purchase list, and any other code emits QueryFailure. A separate Task completion path emits true
 * through the same emitter.
 */
package purchase.helper

import android.util.Log
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.SingleEmitter
import ui.model.PurchaseError.QueryFailure

class PurchasesQueryListener(
    private val emitter: SingleEmitter<List<Purchase>>,
) : OnCompleteListener<Any> {

    /**
     * The list arrives as a new ArrayList built by PurchaseHelper.queryPurchases from the client's
     * result.
     */
    fun emitPurchases(billingResult : BillingResult, list : ArrayList<Purchase>) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // An OK result with no purchases emits an empty list, not an error.
            emitter.onSuccess(list)
        } else {
            emitter.onError(QueryFailure())
        }
    }

    /**
     * The emitter is cast so it can take a Boolean, and true is emitted whatever the task's
     * outcome.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(it: Task<Any>) {
        Log.d("WearMessaging", "notification received message sent success")
        (emitter as SingleEmitter<Any>).onSuccess(true)
    }

}
