package purchase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.activity.LocalizedResources
import app.auth3.AccountDataSource
import app.auth3.JwtTokenMapper
import app.billing.ContentMonitor
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.di10.StateHolder
import app.di3.AppModule as PurchaseModule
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
import com.jalleria.inapppurchase.PurchaseState
import com.jalleria.inapppurchase.PurchaseViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import purchase.helper.PurchaseHelper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import service.ContentDataSource
import stubs.ClubStubServer

/**
 * The purchase screens' view model: the plans from the purchase backend, a plan chosen, and the
 * checkout through the real Play Billing, which with no store answers unpaid: the flow ends in
 * ErrorState, never Success.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseViewModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun wire() {
        FirebaseApp.initializeApp(app)
        val gson = Gson()
        val retrofit = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        val vocabulary = LocalizedStrings()
        val config = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config", retrofit.create(MatchApi::class.java), ConfigLoader(app, gson),
            ConfigStore(app.getSharedPreferences("config", 0), gson), ConfigMapper(app, gson),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        config.fetchConfig().blockingGet()
        val localeManager = LocaleManager(config, vocabulary)
        val billing = PurchaseHelper()
        val manager = PurchaseManager(
            retrofit.create(MppService::class.java), retrofit.create(ForgeSubscriptionApiService::class.java),
            retrofit.create(AccountSubscriptionApiService::class.java), LocalizedResources(app, localeManager),
            AccountDataSource(app.getSharedPreferences("account", 0), gson, JwtTokenMapper(gson)),
            IapEndpoints(StateHolder(config), localeManager), retrofit.create(ContentDataSource::class.java),
            localeManager, billing, app,
        )
        // The app's purchase module (the view model, the store) and the purchase backend it reads
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        startKoin {
            modules(PurchaseModule.module, module {
                single<Application> { app }
                single<ContentMonitor> { manager }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /** Runs the main looper (where LiveData's postValue lands and Play Billing answers) until done. */
    private fun untilMain(done: () -> Boolean) {
        repeat(100) { if (!done()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
    }

    @Test
    fun thePlansLoadAndCheckoutWithoutAStoreEndsUnpaid() {
        val viewModel = PurchaseViewModel()
        viewModel.loadPlans()
        untilMain { viewModel.plans.value != null }
        assertEquals(listOf("Monthly pass", "Season pass"), viewModel.plans.value!!.map { it.title })

        viewModel.onPlanClicked("Season")
        assertEquals(listOf(false, true), viewModel.plans.value!!.map { it.isSelected })

        viewModel.onSubscribeClick()
        untilMain { viewModel.resource.state.value is PurchaseState.ErrorState || viewModel.resource.state.value is PurchaseState.Success }
        assertTrue(viewModel.resource.state.value is PurchaseState.ErrorState)
    }
}
