package app.billing

import com.jalleria.core.repositories.subscription.PurchaseEntity
import io.reactivex.rxjava3.core.Single

/**
 * The purchase backend as screens see it: the purchase account, the plans, the receipts and the
 * video access check.
 */
interface ContentMonitor {
    fun clearAccount()

    fun getAccount(refresh: Boolean): Single<SubscriptionUserEntity>

    fun getCustomEntities(): Single<List<SubscriptionEntity>>

    fun getUrlSettings(): SubscriptionPrivacyEntity

    fun syncReceipts(receiptList: List<ReceiptEntity>, purchaseInfo: SelectedSubscriptionEntity?): Single<PurchaseEntity>

    fun checkVideoAccess(videoId: String, videoSlug: String): Single<Boolean>

    /** Whether the purchase account holds an active subscription. */
    fun isSubscriber(): Single<Boolean>
}
