package video

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.category.VideoProvider
import app.matches2.VideoDetailsFragment
import com.jalleria.R
import com.jalleria.club.VideoActivity
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment
import com.jalleria.videos.details.VideoDetailsFlowFragment
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
import com.renrovo.divamobilelib.ui.DivaFragment
import com.renrovo.divacorelib.models.State
import start.FromStart
import valnora.ValnoraPlayerListener
import weldarex.VideoDetailsItemFragment

/**
 * The video page as VideoNavigator.openVideoActivity opens it: VideoActivity with VideoArgs on
 * video_nav_graph, whose VideoDetailsFlowFragment puts the YouTube page or the player page in its container, on the
 * stub's videos. A YouTube video shows its details and plays in the page's web view; a subscription video's play
 * button, for a guest, opens the access gate (login) over the page, and the player's container stays hidden. A free
 * DIVA video's play button has the page's navigation observer (SwitchObserver's video branch) build the player SDK's
 * DivaFragment through DivaBoAdapterMobile on the stub's settings and video metadata: it joins the page and asks the
 * video's entitlement, which the stub's entitlement service refuses: the player shows its refusal.
 */
@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** The video's page in VideoActivity, as the navigator starts it; the page the flow puts in its container. */
    private fun open(slug: String, type: VideoProvider): Pair<VideoActivity, androidx.fragment.app.Fragment> {
        val intent = Intent(app, VideoActivity::class.java).putExtras(VideoActivity.VideoArgs.createArguments(slug, type, null))
        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.video_nav_host) as NavHostFragment
        var page: androidx.fragment.app.Fragment? = null
        idleUntil {
            val flow = host.childFragmentManager.primaryNavigationFragment as? VideoDetailsFlowFragment
            page = flow?.childFragmentManager?.findFragmentById(R.id.content)
            page?.view != null
        }
        return activity to page!!
    }

    @Test
    fun aYouTubeVideoShowsItsDetailsAndPlaysInThePage() {
        val (_, page) = open("fan-day-vlog", VideoProvider.YOUTUBE)
        page as VideoDetailsItemFragment
        idleUntil { page.dataViewModel.videoLiveData.value != null }
        val title = page.requireView().findViewById<android.widget.TextView>(R.id.title)!!
        idleUntil { title.text.isNotEmpty() }
        assertEquals("Fan day at the training ground", title.text.toString())
        val video = page.dataViewModel.videoLiveData.value!!
        val webView = shadowOf(page.requireView().findViewById<android.webkit.WebView>(R.id.youtube_web_view)!!)
        assertEquals("https://www.youtube.com/embed/${video.entity.id}?autoplay=1&controls=2&rel=0&iv_load_policy=0&fs=1",
            webView.lastLoadedUrl)
    }

    @Test
    fun aSubscriptionVideoShowsTheGateNotThePlayer() {
        val (activity, page) = open("derby-full-match", VideoProvider.DIVA)
        page as VideoDetailsFragment
        idleUntil { page.dataViewModel.videoLiveData.value != null }
        // its related videos (by its tags) in the page's carousel
        idleUntil { page.binding.videoDetail.otherVideos.item != null }
        assertTrue(page.binding.videoDetail.otherVideos.item!!.items.isNotEmpty())

        page.requireView().findViewById<View>(R.id.thumbnail)!!.performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.video_nav_host) as NavHostFragment
        idleUntil { host.childFragmentManager.fragments.any { it is HandleVideoAccessFragment } }
        val gate = host.childFragmentManager.fragments.filterIsInstance<HandleVideoAccessFragment>().single()
        assertTrue(gate.isLoginRequired())
        assertEquals(R.id.dest_smart_videos, host.navController.currentDestination!!.id)
        assertEquals(View.GONE, page.binding.fragmentContainer.visibility)
    }

    /**
     * A free DIVA video's play button: the player joins the page, on the video's metadata and with the plugin of the Valnora
     * account the stub's SDK settings name (the BO adapter added it to the player's analytics); its entitlement check, which
     * the stub's entitlement service refuses, ends in the player's refusal.
     */
    @Test
    fun aFreeVideosPlayButtonStartsThePlayerWhichEndsAtItsEntitlementRefusal() {
        val (_, page) = open("highlights-jalleria-rovers", VideoProvider.DIVA)
        page as VideoDetailsFragment
        idleUntil { page.dataViewModel.videoLiveData.value != null }
        page.requireView().findViewById<View>(R.id.thumbnail)!!.performClick()
        var player: DivaFragment? = null
        idleUntil { player = page.childFragmentManager.findFragmentById(R.id.fragmentContainer) as? DivaFragment
            player?.modulesProvider?.videoMetadataService?.videoMetadata != null }
        assertEquals("vid-100", player!!.modulesProvider!!.videoMetadataService.videoMetadata?.videoId)
        var valnora: ValnoraPlayerListener? = null
        player!!.api.mediaAnalyticsApi.forEach { if (it is ValnoraPlayerListener) valnora = it }
        assertNotNull(valnora)
        assertTrue(FromStart.entitlementRefused(page.binding.fragmentContainer))
        assertNotEquals(State.PLAYING, player!!.modulesProvider!!.mediaPlayerService.state)
    }
}
