package purchase.helper

import android.content.Context
import app.billing.BillingService
import app.billing.ReceiptEntity
import app.logging3.CrashlyticsLog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class PurchaseHelper : BillingService {

    /**
     * Null before connect and after disconnect; while null, performConnection and queryPurchases
     * call nothing, so their Singles never emit.
     */
    internal var billingClient: BillingClient? = null

    override fun connect(context: Context): Single<List<ReceiptEntity>> {
        CrashlyticsLog.logDebug(this::class.java.simpleName, "Purchase Helper connect", null, false)
        // An existing client is reused across connect calls; a new one is built only after
        // disconnect cleared it.
        if (billingClient == null) {
            CrashlyticsLog.logDebug(this::class.java.simpleName, "Purchase Helper init client", null, false)
            billingClient = BillingClient.newBuilder(context)
                .setListener { _, _ -> }
                .enablePendingPurchases()
                .build()
        }
        // Connect first, then query; a connection error skips the query and reaches the
        // subscriber.
        return Single.create(this::performConnection)
            .flatMap(QueryPurchasesOnConnect(this))
    }


    private fun performConnection(emitter: SingleEmitter<Boolean>) {
        billingClient?.startConnection(ConnectionListener(this, emitter))
    }

    fun queryPurchases(emitter: SingleEmitter<List<Purchase>>) {
        val listener = PurchasesQueryListener(emitter)
        // Only subscription purchases are queried; the result is copied into an ArrayList for
        // emitPurchases.
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        ) { billingResult, purchases ->
            listener.emitPurchases(billingResult, ArrayList(purchases))
        }
    }

    /**
     * This is a function that sets up a pipeline to handle the acknowledgment of purchases. Here's a breakdown of what it does:
     *
     *  - It logs a debug message indicating that acknowledgment is taking place.
     *  - It creates an observable stream from queryPurchases method, emitting each purchase separately.
     *  - It filters the stream to only include purchases that match the list passed as a parameter.
     *  - It maps each purchase in the stream to an observable that emits the result of the acknowledgment, which is a boolean value.
     *  - It collects all the boolean value emissions into a list.
     *  - It emits a single value, which is true if no value in the list is false, indicating that all purchases were successfully acknowledged.
     *
     *  In summary, this pipeline queries purchases, filters them based on input data, acknowledges the purchases, and determines whether all purchases were successfully acknowledged.
     */
    override fun acknowledgePurchase(list: List<ReceiptEntity>): Single<Boolean> {
        CrashlyticsLog.logDebug(this::class.java.simpleName, "AcknowledgePurchase", null, false)
        // toList then firstOrError always yields exactly one list; with no matching purchases it
        // is empty, so the result is true.
        return Single.create(this::queryPurchases)
            .toObservable()
            .flatMapIterable { it }
            .filter(PurchaseRecordsPredicate<Purchase>(list))
            .flatMap(PurchaseAcknowledger(this))
            .toList()
            .toObservable()
            .firstOrError()
            .map(AllResultsSuccessful)
            .doOnSuccess(AcknowledgeSuccessHandler(this))
            .doOnError(AcknowledgeErrorHandler(this))
    }

    override fun disconnect() {
        CrashlyticsLog.logDebug(this::class.java.simpleName, "Purchase Helper disconnect", null, false)
        // Ending and clearing the client lets the next connect build a fresh one.
        billingClient?.endConnection()
        billingClient = null
    }

}
