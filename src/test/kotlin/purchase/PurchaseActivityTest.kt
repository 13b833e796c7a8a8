package purchase

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.jalleria.R
import com.jalleria.inapppurchase.InAppPurchaseActivity
import com.jalleria.inapppurchase.InAppPurchaseFailureFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.ClubStubServer

/**
 * The purchase flow as the access gate starts it (InAppPurchaseActivity with the video's slug), on the app's container
 * (PurchaseManager as CoreModule builds it): the plans from the purchase backend, a plan chosen and the checkout; with no store on the device the user stays unpaid and the flow
 * ends on the failure screen, which gets the video's slug.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseActivityTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun wire() {
        FirebaseApp.initializeApp(app)
        PurchaseBackend.startAppContainer(server, app)
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun untilMain(done: () -> Boolean) {
        repeat(150) { if (!done()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
    }

    @Test
    fun anUnpaidCheckoutEndsOnTheFailureScreen() {
        val intent = Intent(app, InAppPurchaseActivity::class.java).putExtra("VIDEO_SLUG", "vid-100")
        val activity = Robolectric.buildActivity(InAppPurchaseActivity::class.java, intent).setup().get()
        val nav = activity.findNavController(R.id.inapp_purchase_nav_host)
        assertEquals(R.id.appbar_component_plans, nav.currentDestination?.id)

        val list = activity.findViewById<RecyclerView>(R.id.plan_list)!!
        untilMain { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).findViewById<View>(R.id.icon_view)!!.performClick()
        activity.findViewById<View>(R.id.subscribe_button)!!.performClick()

        untilMain { nav.currentDestination?.id == R.id.appbar_component_error }
        assertEquals(R.id.appbar_component_error, nav.currentDestination?.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.inapp_purchase_nav_host)!!
        val failure = host.childFragmentManager.primaryNavigationFragment as InAppPurchaseFailureFragment
        assertEquals("vid-100", failure.requireArguments().getString("VIDEO_SLUG"))
        assertTrue(activity.findViewById<View>(R.id.error_title)!!.isShown)
    }

    /**
     * A store purchase (the store and the purchase backend paid, set by the test: their stand-ins answer unpaid) is registered
     * and ends on the success screen, whose button closes the flow.
     */
    @Test
    fun aPaidCheckoutEndsOnTheSuccessScreen() {
        PurchaseBackend.signInAs(server, "fan@example.com", "bianconero")
        loadKoinModules(PurchaseBackend.paidStore())
        server.setPaid(true)
        val intent = Intent(app, InAppPurchaseActivity::class.java).putExtra("VIDEO_SLUG", "vid-100")
        val activity = Robolectric.buildActivity(InAppPurchaseActivity::class.java, intent).setup().get()
        val nav = activity.findNavController(R.id.inapp_purchase_nav_host)
        val list = activity.findViewById<RecyclerView>(R.id.plan_list)!!
        untilMain { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).findViewById<View>(R.id.icon_view)!!.performClick()
        activity.findViewById<View>(R.id.subscribe_button)!!.performClick()

        untilMain { nav.currentDestination?.id == R.id.appbar_component_success }
        assertEquals(R.id.appbar_component_success, nav.currentDestination?.id)
        activity.findViewById<View>(R.id.button)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    /** The plan screen's close ends the purchase flow. */
    @Test
    fun thePlanScreensCloseEndsTheFlow() {
        val activity = Robolectric.buildActivity(InAppPurchaseActivity::class.java, Intent(app, InAppPurchaseActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.close_button)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
