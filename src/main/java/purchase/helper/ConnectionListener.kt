/*
 * Bridges the billing client's connection callbacks into a single-value Rx emitter. A setup result
 * of OK logs and emits true, and any other response code emits ConnectionFailure. A later
 * disconnect also reports ConnectionFailure. In PurchaseHelper.connect, the emitted true is what
 * starts the purchase query through flatMap.
 */
package purchase.helper

import app.logging3.CrashlyticsLog
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import io.reactivex.rxjava3.core.SingleEmitter
import ui.model.PurchaseError.ConnectionFailure

class ConnectionListener(
    private val helper: PurchaseHelper,
    private val emitter: SingleEmitter<Boolean>,
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                CrashlyticsLog.logDebug(helper::class.java.simpleName, "Purchase Helper connected", null, false)
                // Completing the Single here lets the chained purchase query run.
                emitter.onSuccess(true)
            }
            else -> {
                CrashlyticsLog.logDebug(helper::class.java.simpleName, "Purchase Helper connection error", null, false)
                emitter.onError(ConnectionFailure())
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        CrashlyticsLog.logDebug(helper::class.java.simpleName, "Purchase Helper disconnected", null, false)
        // tryOnError is used because a disconnect can come after the Single has already succeeded.
        // In that case it returns false and does nothing, rather than sending the error to
        // RxJava's global handler.
        emitter.tryOnError(ConnectionFailure())
    }

}
