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
import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.renrovo.divamobilelib.ui.DivaFragment
import com.renrovo.divacorelib.models.State
import valnora.ValnoraPlayerListener
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import weldarex.VideoDetailsItemFragment

/**
 * The video page as VideoNavigator.openVideoActivity opens it: VideoActivity with VideoArgs on
 * video_nav_graph, whose VideoDetailsFlowFragment puts the YouTube page or the player page in its container, on the
 * stub's videos. A YouTube video shows its details and plays in the page's web view; a subscription video's play
 * button, for a guest, opens the access gate (login) over the page, and the player's container stays hidden. A free
 * DIVA video's play button has the page's navigation observer (SwitchObserver's video branch) build the player SDK's
 * DivaFragment through DivaBoAdapterMobile on the stub's settings and video metadata: it joins the page and plays.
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

    /** A free DIVA video's page, its play button tapped: the player fragment the page shows, once it plays. */
    private fun playFreeVideo(): DivaFragment {
        // Robolectric has no codecs: a pass-through H.264 decoder.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) })
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                        profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain; level = MediaCodecInfo.CodecProfileLevel.AVCLevel31
                    }))
                    .build()
            ).build()
        )
        ShadowMediaCodec.addDecoder("test.avc.decoder", ShadowMediaCodec.CodecConfig(64 * 1024, 640 * 360 * 3 / 2) { input, output ->
            output.put(ByteArray(minOf(input.remaining(), output.remaining())))
        })
        val (_, page) = open("highlights-jalleria-rovers", VideoProvider.DIVA)
        page as VideoDetailsFragment
        idleUntil { page.dataViewModel.videoLiveData.value != null }
        page.requireView().findViewById<View>(R.id.thumbnail)!!.performClick()
        var player: DivaFragment? = null
        idleUntil { player = page.childFragmentManager.findFragmentById(R.id.fragmentContainer) as? DivaFragment; player?.modulesProvider != null }
        // the player's clock moves with the main looper's
        val end = System.currentTimeMillis() + 40_000
        while (player!!.modulesProvider!!.mediaPlayerService.state != State.PLAYING && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return player!!
    }

    @Test
    fun aFreeVideosPlayButtonStartsThePlayer() {
        val player = playFreeVideo()
        assertEquals("vid-100", player.modulesProvider!!.videoMetadataService.videoMetadata?.videoId)
        assertEquals(State.PLAYING, player.modulesProvider!!.mediaPlayerService.state)
        // The stub's SDK settings name a Valnora account: the BO adapter added its plugin to the player's analytics,
        // which reported the view (its init, then its start with the video's title).
        var valnora: ValnoraPlayerListener? = null
        player.api.mediaAnalyticsApi.forEach { if (it is ValnoraPlayerListener) valnora = it }
        val requests = valnora!!.getPlugin(player.modulesProvider!!.mediaAnalyticsService.playerId)!!.sentRequests
        assertEquals(listOf("/init", "/start"), requests.map { it.first }.filter { it == "/init" || it == "/start" })
        assertEquals("Match highlights: Jalleria 2 - 1 Rovers", requests.first { it.first == "/start" }.second["title"])
    }
}
