package purchase

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingService
import app.billing.ContentMonitor
import app.billing.ReceiptEntity
import app.di3.AppModule as PurchaseModule
import com.google.firebase.FirebaseApp
import com.jalleria.inapppurchase.PurchaseState
import com.jalleria.inapppurchase.PurchaseViewModel
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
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
        val manager = PurchaseBackend.manager(server, app)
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

    /** A store that answers with no purchase (set by the test) is unpaid too: the checkout ends in ErrorState, never Success. */
    @Test
    fun aCheckoutThatTheStoreAnswersWithNoPurchaseEndsUnpaid() {
        loadKoinModules(module(override = true) {
            single<BillingService> {
                object : BillingService {
                    override fun connect(context: Context) = Single.just(emptyList<ReceiptEntity>())
                    override fun acknowledgePurchase(list: List<ReceiptEntity>) = Single.just(true)
                    override fun disconnect() = Unit
                }
            }
        })
        val viewModel = PurchaseViewModel()
        viewModel.onSubscribeClick()
        untilMain { viewModel.resource.state.value is PurchaseState.ErrorState || viewModel.resource.state.value is PurchaseState.Success }
        assertTrue(viewModel.resource.state.value is PurchaseState.ErrorState)
    }
}
