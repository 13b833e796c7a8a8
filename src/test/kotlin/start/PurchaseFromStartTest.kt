package start

import android.app.Application
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.settings.SettingsStore
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.inapppurchase.InAppPurchaseActivity
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import purchase.PurchaseBackend
import com.renrovo.divamobilelib.ui.DivaFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.FromStart.all
import start.FromStart.findText
import start.FromStart.idle
import start.FromStart.playSubscriptionVideo
import start.FromStart.until

/**
 * The purchase from the app's start: a signed-in fan (no subscription) taps the stub's subscription video in the home videos
 * tab; its page's play button opens the access gate, whose "how to watch" starts the purchase flow with the video's slug;
 * the stub catalog's plans are listed; the billing stand-in answers unpaid, so the checkout ends on the failure screen. A
 * store purchase that the test sets (store and purchase backend paid) is registered, and the video's player ends at its
 * entitlement refusal.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PurchaseFromStartTest {
    @get:Rule val server = FromStart.Server()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The fan (signed in on an earlier run, past the first run's onboarding) plays the subscription video: the gate, its
     * "how to watch", the purchase flow with the stub catalog's plans, the first chosen and checked out (the store paid
     * when the test sets it).
     */
    private fun checkOut(paid: Boolean): Triple<MainClubActivity, HandleVideoAccessFragment, InAppPurchaseActivity> {
        GlobalContext.get().get<SettingsStore>().start()
        server.signIn("fan%40example.com", "bianconero")
        val main = FromStart.startApp()
        val (_, host) = playSubscriptionVideo(main)
        val gate = until { host.childFragmentManager.fragments.filterIsInstance<HandleVideoAccessFragment>().firstOrNull() }
        until { gate.view?.findViewById<View>(R.id.howToWatch)?.takeIf { it.isShown } }.performClick()
        idle()
        val purchase = until { shadowOf(app).nextStartedActivity }
        assertEquals(InAppPurchaseActivity::class.java.name, purchase.component!!.className)
        assertEquals("derby-full-match", purchase.getStringExtra("VIDEO_SLUG"))

        val flow = Robolectric.buildActivity(InAppPurchaseActivity::class.java, purchase).setup().get()
        val plans = flow.findViewById<RecyclerView>(R.id.plan_list)!!
        until { plans.getChildAt(0)?.findViewById<View>(R.id.icon_view) }
        assertNotNull(findText(plans, "Monthly pass")) // the stub catalog's plans
        assertNotNull(findText(plans, "Season pass"))
        plans.getChildAt(0).findViewById<View>(R.id.icon_view)!!.performClick()
        if (paid) {
            loadKoinModules(PurchaseBackend.paidStore())
            server.stub.setPaid(true)
        }
        flow.findViewById<View>(R.id.subscribe_button)!!.performClick()
        return Triple(main, gate, flow)
    }

    private fun destination(flow: InAppPurchaseActivity, id: Int) =
        until { (flow.supportFragmentManager.findFragmentById(R.id.inapp_purchase_nav_host) as NavHostFragment).navController.currentDestination?.id?.takeIf { it == id } }

    @Test
    fun aFansTapOnASubscriptionVideoEndsUnpaidInThePurchaseFlow() {
        val (_, _, flow) = checkOut(paid = false)
        destination(flow, R.id.appbar_component_error)
        assertTrue(flow.findViewById<View>(R.id.error_title)!!.isShown)
    }

    /**
     * A store purchase (the store and the purchase backend paid, set by the test) is registered: the flow ends on the success
     * screen, and the video's player opens on it and asks its entitlement, which the stub's entitlement service refuses.
     */
    @Test
    fun aPurchaseSetByTheTestIsRegisteredAndTheVideoReachesThePlayersEntitlementRefusal() {
        val (main, gate, flow) = checkOut(paid = true)
        destination(flow, R.id.appbar_component_success)
        flow.findViewById<View>(R.id.button)!!.performClick()
        assertTrue(flow.isFinishing)
        gate.requireView().findViewById<View>(R.id.closeIcon)!!.performClick() // back from the video page to the home
        val (video, host) = playSubscriptionVideo(main)
        assertTrue(FromStart.idleUntil { video.supportFragmentManager.all().filterIsInstance<DivaFragment>()
            .any { it.modulesProvider?.videoMetadataService?.videoMetadata?.videoId == "vid-200" } })
        assertTrue(host.childFragmentManager.fragments.none { it is HandleVideoAccessFragment })
        assertTrue(FromStart.entitlementRefused(video.window.decorView))
    }
}
