package video

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.auth3.AccountDataSource
import app.category.VideoProvider
import app.config2.VideoHighlightsMode
import app.navigation4.FlowViewModel
import app.share.ShareViewModel
import app.videodetails.ui.VideoDetailsViewModel
import app.videos.VideosComponent
import com.google.firebase.FirebaseApp
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.FromStart.idleUntil
import stubs.ClubStubServer
import stubs.SignInStub

/**
 * The access gate on the player page's model: its play button (VideoDetailsViewModel.onPlayClick) plays a
 * free video, sends a guest to the gate's login for a registered video, and asks the purchase check for a
 * subscription video; the check stays in force (the stub's access call and the store, which answers unpaid), so a
 * signed-in fan without a subscription gets the gate's subscription offer, not the player.
 */
@RunWith(RobolectricTestRunner::class)
class VideoAccessGateTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val signIn = SignInStub(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val gates = mutableListOf<Pair<String?, Boolean>>()

    private val navigator = object : VideosComponent {
        override fun openPaywallAccess(channelId: String?, canTrigger: Boolean) {
            gates += channelId to canTrigger
        }
        override fun openVideoHome() {}
        override fun openSmartHighlights(mode: ArrayList<VideoHighlightsMode>) {}
        override fun openVideoDetails(video: VideoEntity) {}
        override fun openVideoActivity(video: VideoEntity) {}
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
    }

    @Before
    fun start() {
        FirebaseApp.initializeApp(app)
        ContentKoin.start(server)
    }

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
        signIn.close()
    }

    private fun signInAs(user: String, password: String) {
        val connection = URL(signIn.base() + "/sso/en-GB/login").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("username=$user&password=$password&redirect_uri=exampleapp://login".toByteArray()) }
        val redirect = Uri.parse(connection.getHeaderField("Location"))
        GlobalContext.get().get<AccountDataSource>()
            .saveAccount(redirect.getQueryParameter("jcom_tkn")!!, redirect.getQueryParameter("jcom_rftkn")!!, null)
    }

    /** The player page's model of a stub video, loaded; its play button pressed; what followed. */
    private fun pressPlay(slug: String): Int {
        val model = VideoDetailsViewModel(slug, VideoProvider.DIVA, navigator, ShareViewModel(), null)
        var plays = 0
        model.videoLiveData.observeForever { }
        model.playbackEvents.observeForever { plays++ }
        idleUntil { model.videoLiveData.value != null }
        model.onPlayClick()
        idleUntil { plays > 0 || gates.isNotEmpty() }
        return plays
    }

    @Test
    fun aFreeVideoPlays() {
        assertEquals(1, pressPlay("highlights-jalleria-rovers"))
        assertTrue(gates.isEmpty())
    }

    @Test
    fun aGuestIsAskedToLogInForARegisteredVideo() {
        assertEquals(0, pressPlay("coach-press-conference"))
        // the gate's login variant (it cannot trigger a purchase) for the video's slug
        assertEquals(listOf("coach-press-conference" to false), gates)
    }

    @Test
    fun aFanWithoutSubscriptionGetsTheSubscriptionOfferNotThePlayer() {
        signInAs("fan@example.com", "bianconero")
        assertEquals(0, pressPlay("derby-full-match"))
        assertEquals(listOf("derby-full-match" to true), gates)
    }
}
