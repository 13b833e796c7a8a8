/*
 * Tests PurchaseHelper and two of its parts under Robolectric, where no Play Store exists.
 * Connecting fails with ConnectionFailure and emits no value. PurchaseTokenMapper turns a purchase
 * into a receipt for its first product id. PurchasesQueryListener fails its emitter with
 * QueryFailure when billing answers SERVICE_UNAVAILABLE.
 */
package purchase

import androidx.test.core.app.ApplicationProvider
import app.billing.ReceiptEntity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.firebase.FirebaseApp
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import purchase.helper.PurchaseHelper
import purchase.helper.PurchaseTokenMapper
import purchase.helper.PurchasesQueryListener
import ui.model.PurchaseError

/** The purchase check stays in force: with no store on the device, Play Billing answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class PurchaseHelperTest {

    /** What Firebase's start-up provider does in the app: the helper logs through Crashlytics. */
    @Before
    fun startFirebase() {
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun connectWithoutStoreFailsUnpaid() {
        val helper = PurchaseHelper()
        val observer = helper.connect(ApplicationProvider.getApplicationContext()).test()
        // The billing connection answers on the main looper, so the looper is idled before the
        // observer is checked.
        ShadowLooper.idleMainLooper()
        observer.assertNoValues()
        observer.assertError(PurchaseError.ConnectionFailure::class.java)
        // Ends the client that connect started.
        helper.disconnect()
    }

    @Test
    fun storePurchaseBecomesReceiptOfItsFirstProduct() {
        // The Purchase is built from its JSON and a signature. The JSON lists two product ids, and
        // only the first, sub_monthly, goes into the receipt alongside the token.
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"com.jalleria","productIds":["sub_monthly","sub_yearly"],"purchaseToken":"tok-1","purchaseState":1,"acknowledged":false}""",
            "sig"
        )
        assertEquals(listOf(ReceiptEntity("tok-1", "sub_monthly")), PurchaseTokenMapper(listOf(purchase)))
    }

    @Test
    fun storeThatCannotListPurchasesFailsTheQuery() {
        // The listener is called directly inside the create block, so the error has already been
        // emitted when test() returns.
        val observer = Single.create<List<Purchase>> { emitter ->
            PurchasesQueryListener(emitter).emitPurchases(
                BillingResult.newBuilder().setResponseCode(BillingResponseCode.SERVICE_UNAVAILABLE).build(),
                arrayListOf()
            )
        }.test()
        observer.assertError(PurchaseError.QueryFailure::class.java)
    }
}
