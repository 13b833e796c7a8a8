package start

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.jalleria.home.HomeFragment
import com.jalleria.peltavio.PeltaVioFragment
import com.jalleria.peltavio.R
import com.jalleria.radio.service.RadioService
import media.PlayerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import radio.RadioPlaybackTest
import start.FromStart.findText
import start.FromStart.idleUntil
import start.FromStart.startApp
import start.FromStart.tap
import start.MatchesFromStartTest.Companion.all
import start.MatchesFromStartTest.Companion.calendarPage
import stubs.ClubStubServer

/** Issue 16 from the app's start: a live match's live-audio button on the calendar tab plays its radio on RadioService. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [RadioPlaybackTest.SessionTransportControls::class, RadioPlaybackTest.SessionController::class])
class RadioFromStartTest {
    private val server = ClubStubServer(StartRunner.CONFIG_PORT, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

    @Test
    fun aLiveMatchsLiveAudioButtonPlaysItsRadio() {
        // the system's side: the manifest's RadioService answers the player's bindService
        val app = ApplicationProvider.getApplicationContext<Application>()
        RadioPlaybackTest.addAacDecoder()
        val service = Robolectric.buildService(RadioService::class.java).create().get()
        RadioPlaybackTest.session = service.mediaSession
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RadioService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))

        val activity = startApp()
        // the user swipes the home pager to its calendar tab and taps the live match's "Live audio"
        val home = activity.supportFragmentManager.all().filterIsInstance<HomeFragment>().single()
        val calendar = home.calendarPage()
        val pages = home.dataViewModel.contentState.contentData.value!!
        home.requireView().findViewById<ViewPager2>(R.id.viewPager)!!
            .setCurrentItem(pages.indexOfFirst { it.pageId == calendar.arguments!!.getLong("tab_id") }, false)
        idleUntil { findText(calendar.requireView(), "Live audio") != null }
        tap(findText(calendar.requireView(), "Live audio")!!)

        // the match centre opens on it and its radio plays the stub's stream in the app's language
        val player = service.playerController
        idleUntil { player.getPlaybackState().value == PlayerState.STATE_PLAYING }
        assertEquals(PlayerState.STATE_PLAYING, player.getPlaybackState().value)
        assertEquals(server.base() + "/radio/en/live.m3u8", player.getCurrentTrack().value!!.url)
        assertEquals("Jalleria - Montera", player.getCurrentTrack().value!!.title)
        val centre = activity.supportFragmentManager.all().filterIsInstance<PeltaVioFragment>().single()
        assertEquals("match-m-107", centre.matchSlug.value)
        // its live-audio panel shows, with the match's teams
        val panel = centre.requireView().findViewById<View>(R.id.live_audio_view)!!
        assertTrue(panel.isShown)
        assertEquals(listOf("Jalleria", "Montera"), StartRunner.textsOnScreen(panel).take(2))
    }
}
