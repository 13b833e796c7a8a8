/*
 * Tests PurchaseManager's video access check and its plan catalog against a ClubStubServer whose
 * data has the member subscribed, with a separate SignInStub handing out tokens. build fetches the
 * config once and wires the manager with the real PurchaseHelper. A test that needs a store
 * purchase calls manager again with its own BillingService, which also replaces the
 * AccountDataSource held in accounts; the purchase test therefore rebuilds before signing in.
 * videoAccess polls the main looper until the access check emits.
 */
package purchase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.activity.LocalizedResources
import app.auth3.AccountDataSource
import app.billing.BillingService
import app.billing.ReceiptEntity
import app.auth3.JwtTokenMapper
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.di10.StateHolder
import app.locale.LocaleManager
import app.localization.LocalizedStrings
import app.preferences.AppPreferences
import app.purchase.IapEndpoints
import app.purchase.PurchaseManager
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.jalleria.data.features.subscription.service.AccountSubscriptionApiService
import com.jalleria.data.features.subscription.service.ForgeSubscriptionApiService
import com.jalleria.data.features.subscription.service.MppService
import io.reactivex.rxjava3.core.Single
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import purchase.helper.PurchaseHelper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import service.ContentDataSource
import start.FromStart
import stubs.ClubStubServer
import stubs.SignInStub

/**
 * The purchase check stays in force: PurchaseManager asks the video access service, and for a
 * user without a subscription it looks for store purchases through the real Play Billing, which
 * with no store on the device answers unpaid, so the video stays locked. Only a test sets a store
 * purchase and the purchase backend paid, by code: the manager then registers its receipt with the
 * purchase backend and the video opens. A subscriber, too, is set by the test (the stub's users hold
 * none). The backend (IapApi) and the access check answer on the club stub server.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseFlowTest {
    // the stub's data with the member subscribed by the test (the stub's users hold no subscriber)
    private val server = ClubStubServer(0, FromStart.stubData(FromStart::subscribed))
    /**
     * A second stub, on the default data, serves only the login page; the purchase server above
     * answers everything else.
     */
    private val signIn = SignInStub(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val gson = Gson()
    private lateinit var accounts: AccountDataSource
    private lateinit var manager: PurchaseManager

    @After
    fun stop() {
        // Both servers are closed after each test, since each test builds its own pair.
        server.close()
        signIn.close()
    }

    @Before
    fun build() {
        FirebaseApp.initializeApp(app)
        val configApi = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(MatchApi::class.java)
        val vocabulary = LocalizedStrings()
        // config and localeManager are lateinit fields declared below. manager() reads both, so
        // they must be assigned before it is called.
        config = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", configApi, ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        // This blocks until the config is loaded, so the locale manager and IapEndpoints built
        // from it see a fetched config.
        config.fetchConfig().blockingGet()
        localeManager = LocaleManager(config, vocabulary)
        // The default wiring uses the real Play Billing helper. A test can rebuild the manager
        // with another BillingService.
        manager(PurchaseHelper())
    }

    private lateinit var config: ConfigRepositoryImpl
    private lateinit var localeManager: LocaleManager

    /**
     * Each call replaces both accounts and manager, so a test that calls it discards the pair that
     * build made.
     */
    private fun manager(billing: BillingService) {
        fun retrofit(base: String) = Retrofit.Builder().baseUrl("$base/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // A fresh AccountDataSource over the "account" preferences is kept in accounts, so
        // signInAs stores tokens where this manager reads them.
        accounts = AccountDataSource(app.getSharedPreferences("account", 0), gson, JwtTokenMapper(gson))
        // Every purchase service, the access check and the content source are created on the
        // purchase server, not on the sign-in stub.
        val backend = retrofit(server.base())
        manager = PurchaseManager(
            backend.create(MppService::class.java), backend.create(ForgeSubscriptionApiService::class.java),
            backend.create(AccountSubscriptionApiService::class.java), LocalizedResources(app, localeManager),
            accounts, IapEndpoints(StateHolder(config), localeManager),
            backend.create(ContentDataSource::class.java), localeManager, billing, app,
        )
    }

    private fun signInAs(user: String, password: String) {
        // This is the same login post as PurchaseBackend.signInAs, but it goes to the SignInStub
        // and saves into this test's accounts.
        val connection = URL(signIn.base() + "/sso/en-GB/login").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("username=$user&password=$password&redirect_uri=exampleapp://login".toByteArray()) }
        val redirect = android.net.Uri.parse(connection.getHeaderField("Location"))
        accounts.saveAccount(redirect.getQueryParameter("jcom_tkn")!!, redirect.getQueryParameter("jcom_rftkn")!!, null)
    }

    private fun videoAccess(): Boolean {
        // test() subscribes at once and collects whatever the check emits for vid-100 with slug
        // season-opener.
        val observer = manager.checkVideoAccess("vid-100", "season-opener").test()
        // The main looper is idled up to 20 times with 50 ms sleeps, so waiting ends after about
        // one second. single() then throws if no value, or more than one, arrived.
        repeat(20) { if (observer.values().isEmpty()) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
        return observer.values().single()
    }

    @Test
    fun aFanWithoutSubscriptionStaysUnpaidAndTheVideoLocked() {
        signInAs("fan@example.com", "bianconero")
        // With the real helper there is no store purchase, so a fan without a subscription gets
        // false.
        assertEquals(false, videoAccess())
    }

    @Test
    fun aStorePurchaseSetByTheTestIsRegisteredAndOpensTheVideo() {
        val acknowledged = mutableListOf<ReceiptEntity>()
        manager(object : BillingService {
            override fun connect(context: android.content.Context) = Single.just(listOf(ReceiptEntity("tok-1", "club_monthly")))
            // Receipts the manager acknowledges are recorded here and checked after the access
            // result.
            override fun acknowledgePurchase(list: List<ReceiptEntity>) = Single.just(true).doOnSuccess { acknowledged += list }
            override fun disconnect() = Unit
        })
        // The purchase backend is set paid before sign-in, so registering the receipt succeeds
        // when the check runs.
        server.setPaid(true)
        signInAs("fan@example.com", "bianconero")
        assertEquals(true, videoAccess())
        assertEquals(listOf(ReceiptEntity("tok-1", "club_monthly")), acknowledged)
        // getAccount(true) reads the account back from the purchase server after the receipt is
        // registered.
        assertEquals("Marco", manager.getAccount(true).blockingGet().name)
    }

    @Test
    fun aSubscriberWatches() {
        signInAs("member@example.com", "forza1897")
        assertEquals(true, videoAccess())
    }

    @Test
    fun thePlansOfferedAreTheCatalogsThatHaveTexts() {
        val plans = manager.getCustomEntities().blockingGet()
        // The plans come in catalog order, and only the second is marked best fare. The terms URL
        // is built on the server's base, so it follows whatever port the stub took.
        assertEquals(listOf("club_monthly", "club_season"), plans.map { it.sku })
        assertEquals(listOf(false, true), plans.map { it.isBestFare })
        assertEquals(server.base() + "/pages/terms", manager.getUrlSettings().termsUrl)
    }
}
