/*
 * Robolectric tests of DivaFragment on the stub server's data. withPlayingFragment registers a
 * fake H.264 decoder and builds an EMBED fragment from the loaded settings with liveBackOff
 * overridden. It waits for PLAYING, then hands the fragment to a check. fullscreenPlayer builds a
 * FULLSCREEN fragment without a metadata provider and returns as soon as it is added. Most checks
 * dispose or detach a view, then push a state change and idle the main looper, to show that the
 * old view no longer reacts.
 */
package com.renrovo.divamobilelib.ui

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.panel.FloatingPanelAttributes
import app.panel.FloatingPanelDefinition
import app.panel.MenuPanelAttributes
import app.panel.MenuPanelDefinition
import com.renrovo.divaboadapter.DivaBoAdapter
import com.renrovo.divaboadapter.videometadata.VideoMetadataProvider
import com.renrovo.divacorelib.api.PlaybackCallbacks
import com.renrovo.divacorelib.domain.player.PlayerDisplayMode
import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.State
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.plugin.MenuPanelPlugin
import com.renrovo.divamobilelib.plugin.PluginType
import com.renrovo.divamobilelib.services.MenuItem
import com.renrovo.divamobilelib.services.MenuItemType
import com.renrovo.divamobilelib.ui.plugins.FloatingPanelInsidePlayerView
import mappers.toSettingClean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import start.FromStart.idleUntil
import stubs.ClubStubServer
import result.PanelPosition
import java.math.BigDecimal

/**
 * The player screen: DivaFragment, built on the stub's settings, dictionary and video metadata, opens vid-100 in its
 * engine and plays the video's DASH manifest, whole even with a live back-off set; the controls' pause pauses it.
 */
@RunWith(RobolectricTestRunner::class)
class DivaFragmentPlaybackTest {

    @Test
    fun theFragmentPlaysTheStubVideo() = withPlayingFragment { fragment ->
        val player = { fragment.modulesProvider!!.mediaPlayerService }
        assertEquals("vid-100", fragment.modulesProvider!!.videoMetadataService.videoMetadata?.videoId)
        assertEquals(State.PLAYING, player().state)
        // The duration becomes positive only once the manifest has been read. The exact 100_000L
        // check then fails if the live back-off cuts the timeline.
        idleUntil { player().basicPlayer.duration > 0 }
        assertEquals(100_000L, player().basicPlayer.duration)

        // The state changes after pause() returns, which is why the test polls with idleUntil.
        player().pause()
        idleUntil { player().state == State.PAUSED }
        assertEquals(State.PAUSED, player().state)
    }

    @Test
    fun disposedPlayerViewsNoLongerListenToThePlayer() = withPlayingFragment { fragment ->
        val listeners = fragment.modulesProvider!!.playerApiService.apis.playerApi.callbackListenerList
        // This snapshot of the listener count lets each dispose be checked to remove exactly one
        // listener. The subtitle view goes first, then the player view, so the count ends two
        // lower.
        val registered = listeners.size
        fragment.requireView().findViewById<SubtitleView>(R.id.diva_subtitle_view)!!.dispose()
        assertEquals(registered - 1, listeners.size)
        fragment.requireView().findViewById<CustomExoplayerView>(R.id.diva_exo_player_view)!!.dispose()
        assertEquals(registered - 2, listeners.size)
    }

    @Test
    fun aDisposedSubtitleViewIgnoresLaterSqueezeBacks() = withPlayingFragment { fragment ->
        val view = fragment.requireView().findViewById<SubtitleView>(R.id.diva_subtitle_view)!!
        view.dispose()
        // Idling the main looper runs whatever the squeeze-back post scheduled, so the height
        // check sees its effect, if there is one.
        fragment.modulesProvider!!.endOfPlayModule.squeezeBackModule.postSqueezeBackState(true, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(300, view.findViewById<View>(R.id.subtitlesUpperX2)!!.layoutParams.height)
    }

    @Test
    fun aClearedPlayerViewIgnoresLaterSqueezeBackChanges() = withPlayingFragment { fragment ->
        // The main thread's crashes are collected here instead of only being reported.
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, error -> crashes.add(error) }
        // Only the player view's subscriptions are dropped, so a squeeze-back request that still
        // reached the view would throw on the main thread and land in crashes.
        fragment.requireView().findViewById<CustomExoplayerView>(R.id.diva_exo_player_view)!!.clearDisposables()
        fragment.modulesProvider!!.endOfPlayModule.squeezeBackModule.requestSqueezeBack()
        shadowOf(Looper.getMainLooper()).idle()
        // The handler is reset before the assertion so that later tests see the default handling
        // even when this one fails.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun rebuiltTabsNoLongerFollowTheirPanelsAttention() = withPlayingFragment { fragment ->
        val attributes = MenuPanelAttributes()
        val definition = MenuPanelDefinition("panel", "Panel", { View(fragment.requireContext()) }, attributes = attributes)
        val plugin = MenuPanelPlugin("panel", PluginType.MENU_PANEL, definition)
        val menu = fragment.modulesProvider!!.menuService
        // Setting the items builds a tab for the plugged item. The looper must idle before
        // getTab(0) can find the tab.
        menu.items = listOf(MenuItem("panel", "Panel", "panel", MenuItemType.PLUGGED, plugin = plugin))
        shadowOf(Looper.getMainLooper()).idle()
        // The test keeps a reference to the first tab view so it can still be checked after the
        // items are cleared.
        val oldTab = fragment.requireView().findViewById<TabWidget>(R.id.diva_tab_widget)!!.getTab(0)

        menu.items = listOf()
        // Attention is raised only after the tab is gone. Index 2 of compoundDrawablesRelative is
        // the end drawable, and it must stay null on the old tab.
        attributes.requireAttention.value = true
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(oldTab.compoundDrawablesRelative[2])
    }

    @Test
    fun hidingThePlayerPausesItAndShowingItPlaysAgain() = withPlayingFragment { fragment ->
        val player = fragment.modulesProvider!!.mediaPlayerService
        fragment.hide()
        // Both transitions get a bound of 5_000, since pausing and resuming happen after hide()
        // and show() return.
        idleUntil(5_000) { player.state == State.PAUSED }
        assertEquals(State.PAUSED, player.state)
        fragment.show()
        idleUntil(5_000) { player.state == State.PLAYING }
        assertEquals(State.PLAYING, player.state)
    }

    @Test
    fun aDisposedFloatingPanelIgnoresLaterPositionChanges() = withPlayingFragment { fragment ->
        val panel = fragment.requireView().findViewById<FloatingPanelInsidePlayerView>(R.id.diva_floating_panel)!!
        val attributes = FloatingPanelAttributes()
        fragment.pluginManager.addPlugin(FloatingPanelDefinition("floating", { View(it.context) }, attributes = attributes), "floating")
        // Subscriptions are cleared before the plugin is activated and moved, so neither of those
        // later changes may add a child view.
        panel.clearDisposables()
        fragment.pluginManager.pluginStore.plugins["floating"]!!.markActive()
        attributes.position.value = PanelPosition.INSIDE_PLAYER
        assertEquals(0, panel.childCount)
    }

    @Test
    fun aRecreatedPlayerViewStillFollowsPictureInPicture() = withPlayingFragment { fragment ->
        val activity = fragment.requireActivity()
        // Detaching and reattaching rebuilds the fragment's view while keeping the same fragment.
        // The picture-in-picture flag must still reach fragment.onPictureInPictureModeChanged
        // afterwards.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        activity.onPictureInPictureModeChanged(true, activity.resources.configuration)
        assertEquals(true, fragment.onPictureInPictureModeChanged.value)
    }

    private fun withPlayingFragment(check: (DivaFragment) -> Unit) {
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
        // Input buffers are 64 * 1024 bytes. Output buffers hold one YUV 4:2:0 frame at 640 × 360,
        // which is 230,400 × 3 / 2 = 345,600 bytes. The lambda writes zero bytes, as many as both
        // buffers allow, and does not decode anything.
        ShadowMediaCodec.addDecoder("test.avc.decoder", ShadowMediaCodec.CodecConfig(64 * 1024, 640 * 360 * 3 / 2) { input, output ->
            output.put(ByteArray(minOf(input.remaining(), output.remaining())))
        })

        // use closes the server after check returns, and also when check throws.
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            val adapter = DivaBoAdapter()
            adapter.stringResolver = TemplateTags(context)
            val settings = adapter.loadSettings(server.base() + "/diva/settings.json")
            val provider = VideoMetadataProvider(
                settings.videoData.videoDataPath, settings.videoData.videoPlatformsPriority.default,
                settings.videoData.videoPlatformsPriority.chromecast ?: listOf(), adapter.stringResolver,
                settings.videoData.retries, null, null
            )
            // The player is configured with the activity that hosts it.
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // copy replaces only general.liveBackOff with 9000 and keeps the rest of the settings.
            val setting = settings.settings.toSettingClean().let { it.copy(general = it.general.copy(liveBackOff = BigDecimal(9000))) }
            val configuration = DivaConfiguration(activity, "vid-100", provider, null, setting,
                adapter.getDictionary(settings.translations.vocabularySource))
            val fragment = DivaFragment.create(configuration, PlayerDisplayMode.EMBED)
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

            // Every check therefore starts with the player already in PLAYING.
            idleUntil { fragment.modulesProvider!!.mediaPlayerService.state == State.PLAYING }
            check(fragment)
        }
    }

    @Test
    fun closingTheScreenBeforeThePlayerIsShownTellsItsListenerItExited() {
        // The counter lives outside use, so the assertion runs after the server has closed.
        var exits = 0
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            // Only created: the screen closes before the player has a view, so its engine is still open.
            val screen = Robolectric.buildActivity(FragmentActivity::class.java).create()
            fullscreenPlayer(server, screen.get(), object : PlaybackCallbacks { override fun onExit() { exits++ } })
            // Destroying the screen must call onExit exactly once.
            screen.destroy()
        }
        assertEquals(1, exits)
    }

    @Test
    fun removingTheFullscreenPlayerGivesBackTheWindowFlags() {
        // The two flags are combined into one mask, and each check ANDs the window flags with it,
        // so other flags on the window do not affect the result.
        val flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_FULLSCREEN
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val fragment = fullscreenPlayer(server, activity, null)
            assertEquals(flags, activity.window.attributes.flags and flags)
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
            // After the fragment is removed, neither flag may stay set on the window.
            assertEquals(0, activity.window.attributes.flags and flags)
        }
    }

    private fun fullscreenPlayer(server: ClubStubServer, activity: FragmentActivity, listener: PlaybackCallbacks?): DivaFragment {
        val adapter = DivaBoAdapter()
        adapter.stringResolver = TemplateTags(ApplicationProvider.getApplicationContext())
        val settings = adapter.loadSettings(server.base() + "/diva/settings.json")
        // No video metadata provider is given here, unlike the configuration in
        // withPlayingFragment.
        val configuration = DivaConfiguration(activity, "vid-100", null, null, settings.settings.toSettingClean(),
            adapter.getDictionary(settings.translations.vocabularySource), divaListener = listener)
        val fragment = DivaFragment.create(configuration, PlayerDisplayMode.FULLSCREEN)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }
}
