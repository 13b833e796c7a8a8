package app.billing

import android.content.Context
import io.reactivex.rxjava3.core.Single

/**
 * The store's subscriptions as the app sees them: connect answers the active purchases as receipts.
 */
interface BillingService {
    fun connect(context: Context): Single<List<ReceiptEntity>>

    fun acknowledgePurchase(list: List<ReceiptEntity>): Single<Boolean>

    fun disconnect()
}
