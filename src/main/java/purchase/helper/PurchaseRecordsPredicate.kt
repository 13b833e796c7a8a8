package purchase.helper

import app.billing.ReceiptEntity
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.functions.Predicate

/**
 * Keeps the store purchases whose token is one of the given receipts.
 */
class PurchaseRecordsPredicate<T : Purchase>(
    private val records: List<ReceiptEntity>,
) : Predicate<T> {

    override fun test(purchase: T): Boolean = records.any { it.receiptToken == purchase.purchaseToken }
}
