/*
 * Observable form of the connection listener: an OK setup emits true and leaves the stream open,
 * while any other code or a disconnect ends the stream with ConnectionFailure.
 */
package purchase.helper

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import io.reactivex.rxjava3.core.ObservableEmitter
import ui.model.PurchaseError.ConnectionFailure

class ConnectionResultListener(
    private val emitter: ObservableEmitter<Boolean>,
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // onNext does not complete the stream, so later callbacks can still reach this
                // emitter.
                emitter.onNext(true)
            }

            else -> {
                emitter.onError(ConnectionFailure())
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        emitter.onError(ConnectionFailure())
    }

}
