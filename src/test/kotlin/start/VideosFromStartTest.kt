package start

import android.app.Application
import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import app.viewmodel3.MatchScreenDependencies
import app.matches2.VideoDetailsFragment
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.club.VideoActivity
import com.jalleria.profile.account.AccountFragment
import com.jalleria.profile.handlevideoaccess.HandleVideoAccessFragment
import com.jalleria.videos.list.VideosListFragment
import com.jalleria.videos.list.views.VideoCategoryListView
import com.jalleria.videos.details.VideoDetailsFlowFragment
import com.google.android.gms.tagmanager.TagManager
import com.renrovo.divaboadapter.DivaBoAdapter
import com.renrovo.divaboadapter.DivaBoAdapterHelper
import com.renrovo.divacorelib.domain.player.PlayerDisplayMode
import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.models.State
import com.renrovo.divamobilelib.ui.ControlErrorView
import com.renrovo.divamobilelib.ui.DivaFragment
import mappers.toSettingClean
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import start.FromStart.all
import start.FromStart.findText
import start.FromStart.idle
import start.FromStart.idleUntil
import start.FromStart.tap
import valnora.ValnoraPlayerListener

/**
 * The videos from the app's start. The home videos tab's category tile opens the category's video list; a guest's
 * tap on a registered video's play button opens the access gate's login, not the player; a video page's share button shares
 * the video. The stub's
 * free training video tapped in the home videos tab: its page's play
 * button has the BO adapter build the SDK's DivaFragment, whose entitlement check the stub's entitlement service refuses:
 * the player shows its refusal. Past the check (the player built by the test), it plays the stub's DASH video; the
 * player's own play/pause control pauses it and plays it again, its seek control moves it ten seconds on; turned to
 * landscape, the page gives the player the whole screen; back from it closes the page and its player; the playing player
 * reports its view to the video analytics (Valnora) and its events to the app's tracker.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VideosFromStartTest {
    @get:Rule val server = FromStart.Server()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private lateinit var main: MainClubActivity

    /** The view of the text on the page, once its module's data has come (each loads on its own). */
    private fun shown(page: View, text: String): View? {
        idleUntil { findText(page, text) != null }
        return findText(page, text)
    }

    /** The home pager's videos page, from the app's start. */
    private fun videosPage(): View {
        main = FromStart.startApp()
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)!!.apply { currentItem = 1 }
        var page: View? = null
        assertTrue(idleUntil { page = (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(1); page != null })
        return page!!
    }

    /** The videos tab's category tile tapped: its video list, once it shows the video. */
    private fun videoList(tile: String, video: String): VideosListFragment {
        tap(shown(videosPage(), tile)!!)
        var list: VideosListFragment? = null
        assertTrue(idleUntil { list = main.supportFragmentManager.all().filterIsInstance<VideosListFragment>().singleOrNull()
            ?.takeIf { it.view?.let { v -> video in StartRunner.textsOnScreen(v) } == true }; list != null })
        return list!!
    }

    /** A category tile opens its video list, whose pull-to-refresh works only while its header is fully expanded. */
    @Test
    fun aCategoryTileOfTheVideosTabOpensItsVideoList() {
        val list = videoList("Full matches", "Full match: Jalleria - Rivoli")
        list.requireView().findViewById<AppBarLayout>(R.id.appBar)!!.setExpanded(false, false)
        assertTrue(idleUntil { !list.refreshContent().isEnabled })
    }

    @Test
    fun aVideoListsProfileIconOpensTheAccountPage() {
        videoList("Full matches", "Full match: Jalleria - Rivoli").requireView().findViewById<View>(R.id.profile)!!.performClick()
        assertTrue(idleUntil { main.supportFragmentManager.all().any { it is AccountFragment } })
    }

    @Test
    fun aVideoListsLogoGoesBackToTheHomePage() {
        videoList("Full matches", "Full match: Jalleria - Rivoli").requireView().findViewById<View>(R.id.logo)!!.performClick()
        assertTrue(idleUntil { main.supportFragmentManager.all().none { it is VideosListFragment } && main.findViewById<View>(R.id.viewPager) != null })
    }

    /** A category list's small row: its heart favours that row's video, its share shares it. */
    @Test
    fun aVideoListsRowsHeartAndShareFavourAndShareItsVideo() {
        val list = videoList("Highlights", "Derby training session")
        val row = generateSequence<View>(findText(list.requireView(), "Derby training session")) { it.parent as? View }.first { it is VideoCategoryListView }
        row.findViewById<View>(R.id.favoriteButton)!!.performClick()
        val favourites = GlobalContext.get().get<MatchScreenDependencies>()
        assertTrue(idleUntil { favourites.uiState.blockingFirst().map { it.slug } == listOf("derby-training") })
        row.findViewById<View>(R.id.shareButton)!!.performClick()
        var shared: Intent? = null
        assertTrue(idleUntil { shared = shared ?: shadowOf(app).nextStartedActivity; shared != null })
        assertEquals("Derby training session", shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun aGuestsTapOnARegisteredVideosPlayButtonOpensTheGatesLogin() {
        tap(shown(videosPage(), "The coach's press conference")!!)
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val video = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(idleUntil { "The coach's press conference" in StartRunner.textsOnScreen(video.window.decorView) })
        video.findViewById<View>(R.id.thumbnail)!!.performClick()
        val host = video.supportFragmentManager.findFragmentById(R.id.video_nav_host)!!
        assertTrue(idleUntil { host.childFragmentManager.fragments.filterIsInstance<HandleVideoAccessFragment>().singleOrNull()?.isLoginRequired() == true })
    }

    @Test
    fun theVideoPagesShareButtonSharesTheVideo() {
        tap(findText(videosPage(), "Derby training session")!!)
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val video = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(idleUntil { "Derby training session" in StartRunner.textsOnScreen(video.window.decorView) })
        video.findViewById<View>(R.id.share_button)!!.performClick()
        var shared: Intent? = null
        assertTrue(idleUntil { shared = shared ?: shadowOf(app).nextStartedActivity; shared != null })
        assertEquals(Intent.ACTION_CHOOSER, shared!!.action)
        assertEquals("Derby training session", shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    /** The tab's free training video's page, from the app's start: the page's controller and the page, its video loaded. */
    private fun trainingVideoPage(): Pair<ActivityController<VideoActivity>, VideoDetailsFragment> {
        tap(shown(videosPage(), "Derby training session")!!)
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started.component!!.className)

        val controller = Robolectric.buildActivity(VideoActivity::class.java, started).setup()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.video_nav_host)!!
        var page: VideoDetailsFragment? = null
        assertTrue(idleUntil { page = (host.childFragmentManager.primaryNavigationFragment as? VideoDetailsFlowFragment)
            ?.childFragmentManager?.findFragmentById(R.id.content) as? VideoDetailsFragment; page?.dataViewModel?.videoLiveData?.value != null })
        return controller to page!!
    }

    /**
     * The free training video's play button: the player asks the stub's entitlement service, which refuses; the player
     * shows the refusal, its message drawn readable (nothing covers it, its ground contrasts with it).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aVideoFromTheVideosTabEndsAtThePlayersEntitlementRefusal() {
        val page = trainingVideoPage().second
        page.requireView().findViewById<View>(R.id.thumbnail)!!.performClick()
        assertTrue(FromStart.entitlementRefused(page.binding.fragmentContainer))
        idle()
        val messages = FromStart.views(page.binding.fragmentContainer).filterIsInstance<ControlErrorView>()
            .filter { it.isShown }.map { it.errorMessageTextView }
        assertTrue(messages.isNotEmpty() && messages.all { FromStart.drawnReadable(it) })
        val player = page.childFragmentManager.findFragmentById(R.id.fragmentContainer) as DivaFragment
        assertNotEquals(State.PLAYING, player.modulesProvider!!.mediaPlayerService.state)
    }

    /**
     * The training video's page with the player its play button builds once the entitlement is granted, built past the
     * check by the test (the stub's entitlement service refuses every request): the SDK's fragment on the video's SDK
     * settings and metadata, without an entitlement provider, the page its listener and the settings' video analytics on
     * it, in the page's player container; the page's controller, the page and its player, playing.
     */
    private fun playTrainingVideo(): Triple<ActivityController<VideoActivity>, VideoDetailsFragment, DivaFragment> {
        // Robolectric has no codecs: a pass-through H.264 decoder
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) })
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain; level = MediaCodecInfo.CodecProfileLevel.AVCLevel31
                })).build()).build())
        ShadowMediaCodec.addDecoder("test.avc.decoder", ShadowMediaCodec.CodecConfig(64 * 1024, 640 * 360 * 3 / 2) { input, output ->
            output.put(ByteArray(minOf(input.remaining(), output.remaining())))
        })
        val (controller, page) = trainingVideoPage()
        val video = page.dataViewModel.videoLiveData.value!!
        val helper = DivaBoAdapterHelper(app, page.lifecycleScope)
        val adapter = DivaBoAdapter().apply { stringResolver = helper.createStringResolver("en-GB", video.id, "") }
        val settings = adapter.loadSettings(video.settingsUrl)
        val player = DivaFragment.create(DivaConfiguration(page.requireContext(), video.id,
            helper.createVideoMetadataProvider(settings.videoData, adapter.stringResolver, null, null), null, settings.settings.toSettingClean(),
            adapter.getDictionary(settings.translations.vocabularySource), divaListener = page), PlayerDisplayMode.EMBED)
        helper.createIntegrations(adapter.stringResolver, settings.mediaAnalytics?.valnora, null, "", app, "5.10.5", null, null)
            .forEach { player.api.mediaAnalyticsApi.registerListener(it) }
        page.binding.fragmentContainer.visibility = View.VISIBLE
        page.childFragmentManager.beginTransaction().add(R.id.fragmentContainer, player).commit()
        assertTrue(idleUntil(60_000) { player.modulesProvider?.mediaPlayerService?.state == State.PLAYING })
        return Triple(controller, page, player)
    }

    @Test
    fun aVideoPastTheEntitlementCheckPlaysAndItsControlsPauseAndSeekIt() {
        val player = playTrainingVideo().third
        val service = player.modulesProvider!!.mediaPlayerService
        // the player's play/pause control, as a user taps it
        fun button(v: View): View? = if (v is com.renrovo.divamobilelib.ui.ModularConstraintLayout && v.javaClass.simpleName == "PlayPauseView")
            v.findViewById(R.id.button) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) } }
        val playPause = button(player.requireView())!!
        playPause.performClick()
        assertTrue(idleUntil { service.state == State.PAUSED })
        assertEquals("play", playPause.tag)
        playPause.performClick()
        assertTrue(idleUntil { service.state == State.PLAYING })
        // its seek control: ten seconds on
        val before = service.currentTime
        player.requireView().findViewById<View>(R.id.diva_forward_button)!!.performClick()
        assertTrue(idleUntil { service.currentTime >= before + 9_000 })
    }

    /** Turned to landscape, the page gives the playing video the whole screen; the same player plays on. */
    @Test
    fun thePlayingVideoTurnedToLandscapeFillsThePage() {
        val (controller, page, player) = playTrainingVideo()
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange(app.resources.configuration)
        idle()
        assertSame(page, (controller.get().supportFragmentManager.findFragmentById(R.id.video_nav_host)!!.childFragmentManager
            .primaryNavigationFragment as VideoDetailsFlowFragment).childFragmentManager.findFragmentById(R.id.content))
        assertEquals(View.GONE, page.binding.scrollView.visibility)
        assertNull((page.binding.fragmentContainer.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        assertTrue(idleUntil { player.modulesProvider?.mediaPlayerService?.state == State.PLAYING })
    }

    /** Back from the playing video's page: the page closes and its player's engine with it. */
    @Test
    fun backFromThePlayingVideoClosesItsPlayer() {
        val (controller, _, player) = playTrainingVideo()
        val engine = player.divaEngine!!
        controller.get().onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        assertTrue(engine.isClosed())
    }

    /**
     * The playing video's player reports its view to the video analytics that the stub's SDK settings name, and its events
     * through the page to the app's tracker (Tag Manager's data layer).
     */
    @Test
    fun thePlayingVideoReportsItsViewToTheAnalytics() {
        val events = TagManager.getInstance(app).dataLayer.events.apply { clear() }
        val player = playTrainingVideo().third
        var valnora: ValnoraPlayerListener? = null
        player.api.mediaAnalyticsApi.forEach { if (it is ValnoraPlayerListener) valnora = it }
        val requests = valnora!!.getPlugin(player.modulesProvider!!.mediaAnalyticsService.playerId)!!.sentRequests
        assertEquals("Derby training session", requests.first { it.first == "/start" }.second["title"])
        assertTrue(events.toString(), events.map { it.first }.containsAll(listOf("player_open", "video_open")))
        // the video opens once and, once drawn, starts once
        idleUntil { events.any { it.first == "video_start" } }
        assertEquals(events.toString(), listOf(1, 1), listOf("video_open", "video_start").map { t -> events.count { it.first == t } })
    }
}
