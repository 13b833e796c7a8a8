/*
 * Checks that a guest's profile button on the in-app web page opens the login web screen with the
 * session's login URL loaded. Before each test, wire starts the app container against a fresh
 * stub, and afterwards stop ends Koin and closes the stub. The test hosts a FlowFragment and sets
 * the main graph on its web destination with a stub page address. It then taps the profile view
 * and checks the new destination and the URL the web view loaded.
 */
package login

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import account2.SessionInfo
import com.google.firebase.FirebaseApp
import com.jalleria.R
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.profile.login.LoginWebFragment
import com.jalleria.web.WebFragment
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * The in-app web page's profile button for a guest (divamobilelib.ui.ClickDispatcher's default kind): the profile
 * navigator, attached to the page's flow, opens the sign-in page (nav_graph's loginFragment), on ClubApp's container.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageSignInTest {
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

    @Test
    fun aGuestsProfileButtonOnTheWebPageOpensTheSignInPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).setPrimaryNavigationFragment(flow).commitNow()
        val nav = flow.navController
        // the main graph, opened on its web page (as the menu's web items open it)
        nav.setGraph(nav.navInflater.inflate(R.navigation.nav_graph).apply { setStartDestination(R.id.web_graph) },
            WebFragment.createArgs(server.base() + "/en/tickets"))
        // Idling the main looper runs the pending fragment transaction, so the web destination is
        // current before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.dest_web, nav.currentDestination?.id)

        // The button is looked up on the activity, not on the fragment; !! fails the test if no
        // such view exists.
        activity.findViewById<View>(R.id.profile)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.loginFragment, nav.currentDestination?.id)
        // The cast fails the test unless the primary fragment is the login web screen.
        val login = flow.childFragmentManager.primaryNavigationFragment as LoginWebFragment
        assertEquals(GlobalContext.get().get<SessionInfo>().getLoginUrl(), shadowOf(login.getWebView()).lastLoadedUrl)
    }
}
