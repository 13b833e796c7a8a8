/*
 * Opens the match centre screen twice in one FlowFragment host. The first screen is the graph's
 * start on one match, and the second comes from navigating the home flow's action to another
 * match. The test then checks that the toolbar's back returns to the first screen.
 * startAppContainer runs before each test against a fresh stub, and stop ends Koin and closes the
 * stub afterwards. The local idle helper lets the screens' loads settle between steps.
 */
package matchcentre

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.jalleria.R
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.peltavio.PeltaVioFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseBackend
import stubs.ClubStubServer

/**
 * The match centre screen in the home flow, on ClubApp's container: PeltaVioFragment opened on home_graph's
 * peltaVioFragment, its model through KoinSetup's ComponentModule with the match centre's navigator (TeamNavigator as ContentView), its audio bar following the
 * player's state (ObserverDispatcher kind 1); the toolbar's back (ClickHandler kind 7) leaves it through that navigator.
 */
@RunWith(RobolectricTestRunner::class)
class MatchCentreScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun koin() = PurchaseBackend.startAppContainer(server, ApplicationProvider.getApplicationContext())

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Ten rounds of a 30 ms sleep and a main-looper idle give background work about 300 ms of wall
     * time to post its results.
     */
    private fun idle() = repeat(10) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun theMatchCentreOpensInItsFlowAndItsBackLeavesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).commitNow()
        val controller = flow.navController
        val graph = controller.navInflater.inflate(R.navigation.home_graph).apply { setStartDestination(R.id.peltaVioFragment) }
        // This first screen, on match-m-201 with no tab, is the one back should return to.
        controller.setGraph(graph, PeltaVioFragment.ArgsBuilder.newArguments("ctst-jal", "match-m-201", null, false))
        idle()
        // the home screens open the match centre on this flow (MainNavigator.openPeltaVio)
        controller.navigate(R.id.action_NavMain_to_NavPeltaVio, PeltaVioFragment.ArgsBuilder.newArguments("ctst-jal", "match-m-103", null, false))
        idle()
        val screen = flow.childFragmentManager.primaryNavigationFragment as PeltaVioFragment
        assertTrue(screen.requireView().texts().toString(), screen.requireView().texts().containsAll(listOf("Jalleria", "Falcona")))

        val toolbar = screen.requireView().findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
        // Back popped the second screen: the destination id is the same for both, so only the
        // entry's match_slug shows that the first one is current again.
        assertEquals(R.id.peltaVioFragment, controller.currentDestination!!.id)
        assertEquals("match-m-201", controller.currentBackStackEntry!!.arguments!!.getSerializable("match_slug"))
    }
}
