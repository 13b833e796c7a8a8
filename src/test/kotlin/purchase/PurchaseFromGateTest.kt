/*
 * Drives the video access gate fragment inside a FlowFragment on ClubApp's container, which
 * PurchaseBackend starts on the stub server. It checks that the gate's how-to-watch button starts
 * InAppPurchaseActivity with the video's slug. The test builds video_nav_graph by hand, with a
 * blank start page under the gate, and navigates to dest_smart_videos with video content
 * arguments. It runs the main looper after navigation and after the click, so each takes effect
 * before the next step.
 */
package purchase

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.FragmentNavigator
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.jalleria.R
import com.jalleria.inapppurchase.InAppPurchaseActivity
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer

/**
 * The purchase flow as the video access gate opens it (video_nav_graph's dest_smart_videos, on ClubApp's container):
 * a signed-in fan's "how to watch" starts InAppPurchaseActivity (videoPlayerFragment) with the video's slug.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseFromGateTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun wire() {
        FirebaseApp.initializeApp(app)
        PurchaseBackend.startAppContainer(server, app)
    }

    @After
    fun stop() {
        // The container started in wire is global, so it is stopped after each test before the
        // server closes.
        stopKoin()
        server.close()
    }

    @Test
    fun aSignedInFansHowToWatchOpensThePurchaseFlowOfTheVideo() {
        // The sign-in saves into the container's account store, so a signed-in fan reaches the
        // gate.
        PurchaseBackend.signInAs(server, "fan@example.com", "bianconero")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        // The fragment is made the primary navigation fragment and committed at once, so
        // flow.navController is ready on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).setPrimaryNavigationFragment(flow).commitNow()
        val nav = flow.navController
        // the video activity's graph, under a plain page (the video page the gate opens over)
        val graph = nav.navInflater.inflate(R.navigation.video_nav_graph)
        // A plain Fragment destination with a generated id becomes the graph's start, so the gate
        // opens over a page instead of being the start itself.
        val page = nav.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); setClassName(Fragment::class.java.name) }
        graph.addDestination(page)
        graph.setStartDestination(page.id)
        nav.graph = graph
        // The arguments describe VIDEO content with slug derby-full-match. That slug is what must
        // arrive as the VIDEO_SLUG extra.
        nav.navigate(R.id.dest_smart_videos, HandleVideoAccessFragment.ContentArgs.newArguments(
            true, "derby-full-match", HandleVideoAccessFragment.ContentType.VIDEO))
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test if the gate is absent or present more than once among the flow's
        // fragments.
        val gate = flow.childFragmentManager.fragments.filterIsInstance<HandleVideoAccessFragment>().single()
        gate.requireView().findViewById<View>(R.id.howToWatch)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric records the started intent instead of launching the activity. The !! below
        // fails if nothing was started.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(InAppPurchaseActivity::class.java.name, started.component!!.className)
        assertEquals("derby-full-match", started.getStringExtra("VIDEO_SLUG"))
    }
}
