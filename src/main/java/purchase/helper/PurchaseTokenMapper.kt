/*
 * Turns each purchase into a ReceiptEntity of its purchase token and its first product id.
 */
package purchase.helper

import app.billing.ReceiptEntity
import com.android.billingclient.api.Purchase

object PurchaseTokenMapper : (List<Purchase>) -> List<ReceiptEntity> {

    override fun invoke(it: List<Purchase>): List<ReceiptEntity> {
        // first() throws NoSuchElementException for a purchase whose product list is empty.
        return it.map { ReceiptEntity(it.purchaseToken, it.products.first()) }
    }

}
