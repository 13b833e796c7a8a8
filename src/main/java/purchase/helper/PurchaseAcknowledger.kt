/*
 * Turns one store purchase into a single-value stream. The purchase token goes to the billing
 * client's acknowledge call, and the stream emits true only when the response code is OK.
 */
package purchase.helper

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Acknowledges one purchase with the store; emits whether the store answered OK.
 */
class PurchaseAcknowledger(
    private val helper: PurchaseHelper,
) : Function<Purchase, ObservableSource<Boolean>> {

    override fun apply(purchase: Purchase): ObservableSource<Boolean> = Observable.create { emitter ->
        helper.billingClient?.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ) { billingResult ->
            emitter.onNext(billingResult.responseCode == BillingResponseCode.OK)
            // Completing right after the one value lets a downstream flatMap or concat move on to
            // the next purchase.
            emitter.onComplete()
        }
    }
}
