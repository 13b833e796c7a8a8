package purchase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.billing.ContentMonitor
import com.google.firebase.FirebaseApp
import com.jalleria.inapppurchase.PurchaseState
import com.jalleria.inapppurchase.PurchaseViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import com.jalleria.inapppurchase.InAppPurchaseFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import org.robolectric.Robolectric
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.ClubStubServer

/**
 * The plan screen of the purchase flow on the app's container: the purchase backend's plans listed,
 * one chosen, and the checkout, which with no store on the device ends unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun wire() {
        FirebaseApp.initializeApp(app)
        val manager = PurchaseBackend.manager(server, app)
        // The app's container (ClubApp) with the purchase backend the test's stub server answers
        loadKoinModules(module(override = true) { single<ContentMonitor> { manager } })
    }

    @After
    fun stop() = server.close()

    /** Runs the main looper (where LiveData's postValue lands and Play Billing answers) until done. */
    private fun untilMain(done: () -> Boolean) {
        repeat(100) { if (!done()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
    }

    /** The plan screen lists the backend's plans; choosing one and subscribing without a store ends unpaid. */
    @Test
    fun thePlanScreenShowsThePlansAndEndsUnpaid() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InAppPurchaseFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(com.jalleria.R.id.plan_list)!!
        untilMain { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(com.jalleria.R.id.divider_view)!!.text.toString() }
        assertEquals(listOf("Monthly pass", "Season pass"), titles)

        list.getChildAt(1).findViewById<android.view.View>(com.jalleria.R.id.icon_view)!!.performClick()
        activity.findViewById<android.view.View>(com.jalleria.R.id.subscribe_button)!!.performClick()
        val shared = androidx.lifecycle.ViewModelProvider(activity)[PurchaseViewModel::class.java]
        untilMain { shared.resource.state.value is PurchaseState.ErrorState || shared.resource.state.value is PurchaseState.Success }
        assertEquals(listOf(false, true), shared.plans.value!!.map { it.isSelected })
        assertTrue(shared.resource.state.value is PurchaseState.ErrorState)
    }
}
