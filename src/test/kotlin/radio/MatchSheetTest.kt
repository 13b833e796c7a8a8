/*
 * Robolectric tests of the match sheet on a stub content server. Before each test, a fake player
 * is bound into Koin and Rx computation timing is moved onto a virtual clock. A fresh activity's
 * view model is then given a fixed match before the sheet is shown. Assertions read the sheet's
 * views and what the fake player was last handed, and the after-step undoes Koin, the Rx hooks,
 * the property and the server.
 */
package radio

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.radio.AudioMatchEntity
import app.radio.LiveAudioPermission
import app.radio.RadioLanguageViewModel
import app.trackselect.MatchSheetFragment
import com.jalleria.R
import content.ContentKoin
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import media.PlayerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.PlayerManager
import start.FromStart.idleUntil
import stubs.ClubStubServer
import track.TrackEntity
import java.util.concurrent.TimeUnit

/** The radio's match sheet: the playing match, its live minute from the sports feed, the audio language. */
@RunWith(RobolectricTestRunner::class)
class MatchSheetTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and clock.
     */
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val clock = TestScheduler()

    /** The radio as the sheet sees it: playing what it was last given. */
    private class Player : PlayerManager {
        // Stays null until the view model hands over a stream; the language test waits on this
        // value.
        val track = MutableLiveData<TrackEntity?>()
        override fun getCurrentTrack(): LiveData<TrackEntity?> = track
        // Always reports playing, so the sheet sees a running radio without real playback.
        override fun getPlaybackState(): LiveData<PlayerState> = MutableLiveData(PlayerState.STATE_PLAYING)
        override fun play(track: TrackEntity) = setTrack(track)
        // play and setTrack both end here, so the tests cannot tell them apart. LiveData.setValue
        // needs the main thread.
        override fun setTrack(track: TrackEntity) { this.track.value = track }
        override fun pause() {}
        override fun stop() {}
    }

    private val player = Player()

    @Before
    fun start() {
        // a spinner reports a selection only when it changes, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // Timed work on the computation scheduler now moves only when the test advances clock,
        // which makes the 30-second fetch deterministic.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        ContentKoin.start(server)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Must follow ContentKoin.start, since loading modules needs a started Koin. Override lets
        // this fake replace any PlayerManager already declared.
        loadKoinModules(module(override = true) { single<PlayerManager> { player } })
    }

    @After
    fun stop() {
        stopKoin()
        RxJavaPlugins.reset()
        System.clearProperty("robolectric.useRealSpinnerSelection")
        server.close()
    }

    private fun openSheet(): Pair<RadioLanguageViewModel, View> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val radio = ViewModelProvider(activity)[RadioLanguageViewModel::class.java]
        // The view model is stored with the activity as owner, so a fragment asking the activity's
        // store for this class gets the same instance. The match is set before the sheet is shown.
        radio.currentMatch.value = AudioMatchEntity(
            "Jalleria", "Monteraso", null, null, "Week 14", "Lega Club", "Jalleria Stadium", "jalleria-monteraso",
            "audio-jalleria-rovers", "audio-jalleria-rovers", LiveAudioPermission.FREE, "2026/27", "m-107",
        )
        // as the live-audio button's base opens it once live audio is asked for
        val sheet = MatchSheetFragment()
        sheet.show(activity.supportFragmentManager, null)
        // DialogFragment.show commits asynchronously; idling the main looper runs the transaction
        // so that requireView does not throw.
        shadowOf(Looper.getMainLooper()).idle()
        return radio to sheet.requireView()
    }

    @Test
    fun showsThePlayingMatchAndItsLiveMinute() {
        val (_, view) = openSheet()
        fun text(id: Int) = view.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Jalleria\nMonteraso", text(R.id.txt_away))
        assertEquals("Week 14", text(R.id.txt_scorers))
        assertEquals("Jalleria Stadium", text(R.id.txt_heading))
        assertEquals("Live", text(R.id.txt_home))

        // Every 30 s the match is fetched from the sports feed: m-107 is in its second half, at 63 minutes.
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        // Advancing the clock only starts the fetch and its answer comes later, so the minute is
        // awaited before it is compared.
        idleUntil { text(R.id.match_minute).isNotEmpty() }
        assertEquals("63'", text(R.id.match_minute))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.match_minute)!!.visibility)
    }

    @Test
    fun choosingAnotherLanguagePlaysItsStream() {
        val (radio, view) = openSheet()
        // the match's language streams from the content API, the app's language first
        radio.reloadTrack()
        idleUntil { player.track.value != null }
        val spinner = view.findViewById<Spinner>(R.id.spin_language)!!
        // A position in supportedLanguages, used as the spinner row. indexOfFirst gives -1 when no
        // "ita" is offered.
        val italian = radio.languageOptions.value!!.supportedLanguages.indexOfFirst { it.name == "ita" }
        // With real spinner selection on, this reaches the listener only because the index differs
        // from the current selection.
        spinner.setSelection(italian)
        idleUntil { player.track.value!!.extras["track_lang"] == "it" }

        assertEquals(server.base() + "/radio/it/live.m3u8", player.track.value!!.url)
        assertEquals("it", player.track.value!!.extras["track_lang"])
        assertEquals("ita", radio.languageOptions.value!!.selectedLanguage.name)
    }
}
