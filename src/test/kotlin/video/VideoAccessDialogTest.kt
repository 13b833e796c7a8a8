/*
 * Drives the access dialog for two users against two stubs: the content server behind ContentKoin
 * and a sign-in stub. Each test opens the gate through openGate, reads the dialog's texts and
 * visibilities, taps its button and checks where navigation went. The signed-in case first logs in
 * over plain HTTP and saves the returned tokens with AccountDataSource, before the gate opens, so
 * the dialog is built for a signed-in user.
 */
package video

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.auth3.AccountDataSource
import com.jalleria.R
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.inapppurchase.InAppPurchaseActivity
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment
import content.ContentKoin
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer
import stubs.SignInStub

/**
 * The access gate's dialog (HandleVideoAccessFragment) in the video page's flow (a FlowFragment on
 * video_nav_graph, its destination dest_smart_videos with the arguments VideoNavigator.openPaywallAccess gives it):
 * a guest is offered the login, which its router (ProfileNavigator) opens on the graph's sign-in page; a signed-in
 * user is offered the subscription, which opens the purchase flow (InAppPurchaseActivity) for the video's slug.
 */
@RunWith(RobolectricTestRunner::class)
class VideoAccessDialogTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    /**
     * A second stub that answers the login form. stop closes it along with the content server.
     */
    private val signIn = SignInStub(0, ClubStubServer.defaultData())
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        // The Room database is fetched from the container and closed before stopKoin, while the
        // container can still provide it.
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
        signIn.close()
    }

    private fun idle() {
        // Work finished on background threads reaches the main looper later, so ten rounds of
        // idling with short sleeps give it time where a single idle() could return too early.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** The video flow with the gate open on it, as VideoNavigator.openPaywallAccess(slug, canTrigger) opens it. */
    private fun openGate(slug: String, canTrigger: Boolean): Pair<FlowFragment, HandleVideoAccessFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        // commitNow attaches the flow at once, so its NavController exists before the graph is set
        // below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).setPrimaryNavigationFragment(flow).commitNow()
        val graph = flow.navController.navInflater.inflate(R.navigation.video_nav_graph)
        // Making dest_smart_videos the start destination lets setGraph open the gate straight
        // away, with the arguments below as its start arguments.
        graph.setStartDestination(R.id.dest_smart_videos)
        flow.navController.setGraph(graph, HandleVideoAccessFragment.ContentArgs.newArguments(
            canTrigger, slug, HandleVideoAccessFragment.ContentType.VIDEO))
        idle()
        // single() fails the test if the gate is missing or was added more than once.
        return flow to flow.childFragmentManager.fragments.filterIsInstance<HandleVideoAccessFragment>().single()
    }

    private fun text(gate: HandleVideoAccessFragment, id: Int) = gate.requireView().findViewById<TextView>(id)!!

    @Test
    fun aGuestIsOfferedTheLoginWhichOpensTheSignInPage() {
        val (flow, gate) = openGate("coach-press-conference", canTrigger = false)
        assertEquals("Log in or register to watch this video", text(gate, R.id.descriptionView).text)
        assertEquals(View.VISIBLE, text(gate, R.id.login).visibility)
        // For a guest, the subscription button is INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, text(gate, R.id.howToWatch).visibility)

        text(gate, R.id.login).performClick()
        idle()
        // The login tap navigates inside the same graph, so the flow's current destination becomes
        // loginFragment.
        assertEquals(R.id.loginFragment, flow.navController.currentDestination!!.id)
    }

    @Test
    fun aSignedInFanIsOfferedTheSubscriptionWhichOpensThePurchaseFlow() {
        // Redirects are not followed, so the Location header of the stub's reply can be read
        // directly.
        val connection = URL(signIn.base() + "/sso/en-GB/login").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("username=fan@example.com&password=bianconero&redirect_uri=exampleapp://login".toByteArray()) }
        // The redirect carries both tokens as query parameters; each !! fails the test if the stub
        // leaves one out.
        val redirect = Uri.parse(connection.getHeaderField("Location"))
        GlobalContext.get().get<AccountDataSource>()
            .saveAccount(redirect.getQueryParameter("jcom_tkn")!!, redirect.getQueryParameter("jcom_rftkn")!!, null)

        val (flow, gate) = openGate("derby-full-match", canTrigger = true)
        assertEquals("Subscribe to watch this video", text(gate, R.id.descriptionView).text)
        assertEquals(View.INVISIBLE, text(gate, R.id.login).visibility)

        text(gate, R.id.howToWatch).performClick()
        idle()
        // Robolectric records the started activity instead of launching it, and
        // nextStartedActivity returns that intent.
        val started = shadowOf(flow.requireActivity()).nextStartedActivity
        assertEquals(InAppPurchaseActivity::class.java.name, started.component!!.className)
        // The video's slug reaches the purchase flow as the VIDEO_SLUG extra.
        assertEquals("derby-full-match", started.getStringExtra("VIDEO_SLUG"))
    }
}
