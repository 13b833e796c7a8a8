package purchase.helper

import app.billing.ReceiptEntity
import io.reactivex.rxjava3.core.Single

/**
This class sets up a pipeline to handle the received purchases:
    - It emits a List<Purchase> from the queryPurchases method through PurchasesQueryListener
    - It maps the result List<Purchase> to the desired List<ReceiptEntity> calling the `PurchaseTokenMapper`
 */
class QueryPurchasesOnConnect(
    private val helper: PurchaseHelper,
) : (Boolean) -> Single<List<ReceiptEntity>> {

    /**
     * The flag is ignored: this runs only after connection succeeded, since failure arrives as an
     * error instead.
     */
    override fun invoke(it: Boolean): Single<List<ReceiptEntity>> {
        // Each subscription starts a new purchase query.
        return Single.create(helper::queryPurchases)
            .map(PurchaseTokenMapper)
    }

}
