/*
 * Runs the main screen under Robolectric against a local stub server whose home landing has no
 * sections, then checks the toolbar's burger and profile icon. Before each test, Firebase, the
 * Koin container and the settings store are set up. After each test, Koin and the server are
 * stopped, so no container carries over between tests. mainScreen drives the navigation graph
 * until the home flow shows the home screen, and both tests start from it.
 */
package account

import content.ContentKoin
import account2.SessionInfo
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.settings.SettingsStore
import com.google.firebase.FirebaseApp
import com.jalleria.R
import com.jalleria.home.HomeFragment
import com.jalleria.home.MainFragment
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.profile.account.AccountFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseBackend
import stubs.ClubStubServer
import java.nio.file.Files
import java.time.Duration

/**
 * The home screen's toolbar on the main screen (nav_graph's MainFragment, ClubApp's container, the stub's config): the
 * burger opens the main screen's drawer menu, and the profile icon opens the account page.
 */
@RunWith(RobolectricTestRunner::class)
class HomeToolbarTest {
    /** The stub's data with a landing of no sections: the home screen's toolbar over an empty pager (no tabs). */
    private val server = ClubStubServer(0, Files.createTempDirectory("club").also { dir ->
        ClubStubServer.defaultData().toFile().copyRecursively(dir.toFile())
        // Only the temporary copy is rewritten, so the shared default data keeps its sections.
        dir.resolve("content/home.json").toFile().writeText("""{"template": {"name": "AppLanding"}, "items": []}""")
    })
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun wire() {
        // The order matters: Firebase first, then the container against the stub, and only then
        // the settings store, which is taken from that started container.
        FirebaseApp.initializeApp(app)
        ContentKoin.start(server)
        GlobalContext.get().get<SettingsStore>().start()
    }

    @After
    fun stop() {
        // Stopping Koin lets the next test start a fresh container, and closing the server frees
        // its port.
        stopKoin()
        server.close()
    }

    /** The main screen, once its home flow shows the home screen. */
    private fun mainScreen(): FlowFragment {
        // setup drives the bare host activity through create, start and resume.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        // commitNow attaches the flow at once, so its navController exists before the graph is
        // set.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).setPrimaryNavigationFragment(flow).commitNow()
        flow.navController.setGraph(R.navigation.nav_graph)
        // Up to 100 rounds of idling plus 50 ms sleeps, about five seconds, because the home
        // screen appears only after loading finishes. The loop leaves early once MainFragment's
        // current flow is a HomeFragment.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((flow.childFragmentManager.primaryNavigationFragment as MainFragment).currentFlowFragment() is HomeFragment) break
            Thread.sleep(50)
        }
        return flow
    }

    @Test
    fun theBurgerOpensTheDrawerMenu() {
        // The graph's start destination is expected to be MainFragment, reached as the primary
        // navigation fragment of the flow's child manager.
        val main = mainScreen().childFragmentManager.primaryNavigationFragment as MainFragment
        main.requireView().findViewById<View>(R.id.burger_image)!!.performClick()
        // MainFragment's root view is itself the DrawerLayout.
        val drawer = main.requireView() as DrawerLayout
        // the drawer slides in as it is drawn
        for (i in 0 until 20) {
            // Twenty 50 ms steps advance the clock by one second. computeScroll after each step
            // moves the drawer toward its open position.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            drawer.computeScroll()
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun theProfileIconOpensTheMembersAccountPage() {
        // Signing in before the screen is built gives the session a token.
        PurchaseBackend.signInAs(server, "member@example.com", "forza1897")
        val flow = mainScreen()
        flow.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.icProfile)!!.performClick()
        // Idling runs the navigation that the click posted.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.accountFragment, flow.navController.currentDestination?.id)
        val account = flow.childFragmentManager.primaryNavigationFragment as AccountFragment
        // The account page's web view is expected to have loaded exactly the session's token
        // string, as its shadow records it.
        assertEquals(GlobalContext.get().get<SessionInfo>().getToken(), shadowOf(account.getWebView()).lastLoadedUrl)
    }
}
