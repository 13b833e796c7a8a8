/*
 * Robolectric tests of RadioLanguageViewModel on a stub content server, with a fake player bound
 * through Koin. Each test sets a match, calls reloadTrack and polls until the player receives a
 * track. One match yields an English stream whose extras pack each language's URL. The other
 * yields no track at all but still lists its languages.
 */
package radio

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.radio.AudioMatchEntity
import app.radio.LiveAudioPermission
import app.radio.RadioLanguageViewModel
import content.ContentKoin
import media.PlayerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.PlayerManager
import stubs.ClubStubServer
import track.TrackEntity

/** The radio's language: RadioLanguageViewModel takes a match's per-language live-audio URLs from the content API. */
@RunWith(RobolectricTestRunner::class)
class RadioLanguageTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    /** The player as the view model sees it: what it was given to play. */
    private class Player : PlayerManager {
        val track = MutableLiveData<TrackEntity?>()
        override fun getCurrentTrack(): LiveData<TrackEntity?> = track
        // Fixed at none; these tests read only the track that was handed over.
        override fun getPlaybackState(): LiveData<PlayerState> = MutableLiveData(PlayerState.STATE_NONE)
        override fun play(track: TrackEntity) = setTrack(track)
        override fun setTrack(track: TrackEntity) { this.track.value = track }
        override fun pause() {}
        override fun stop() {}
    }

    private val player = Player()

    @Before
    fun start() {
        ContentKoin.start(server)
        // Loaded after ContentKoin.start, so override swaps any PlayerManager binding for the
        // fake.
        loadKoinModules(module(override = true) { single<PlayerManager> { player } })
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /**
     * The id fills both audio-id slots. The stub answers "audio-jalleria-rovers" with streams and
     * "audio-derby" with none.
     */
    private fun match(videoId: String) = AudioMatchEntity(
        "Jalleria", "Rovers", null, null, "Week 3", "League", "Stadium", "jalleria-rovers",
        videoId, videoId, LiveAudioPermission.FREE, "2026/27", "g1",
    )

    private fun reload(viewModel: RadioLanguageViewModel) {
        viewModel.reloadTrack()
        // Up to 100 rounds of 50 ms, about five seconds. When no track arrives, as with
        // "audio-derby", the loop runs every round.
        for (i in 0 until 100) {
            // Idling runs main-thread work the answer posted, such as the LiveData update that the
            // break checks.
            shadowOf(Looper.getMainLooper()).idle()
            if (player.track.value != null) break
            Thread.sleep(50)
        }
    }

    @Test
    fun playsTheMatchInTheAppLanguage() {
        val viewModel = RadioLanguageViewModel()
        viewModel.currentMatch.value = match("audio-jalleria-rovers")
        reload(viewModel)

        val track = player.track.value!!
        assertEquals(server.base() + "/radio/en/live.m3u8", track.url)
        assertEquals("en", track.extras["track_lang"])
        // Each entry is language::url and entries are joined by four bars, here en first and then
        // it.
        assertEquals(
            "en::${server.base()}/radio/en/live.m3u8||||it::${server.base()}/radio/it/live.m3u8",
            track.extras["track_lang_urls"],
        )
    }

    @Test
    fun keepsTheTrackWhenTheLanguageHasNoAudio() {
        val viewModel = RadioLanguageViewModel()
        viewModel.currentMatch.value = match("audio-derby")
        reload(viewModel)

        assertEquals(null, player.track.value)
        // Options carry three-letter names, while track_lang holds two-letter codes.
        assertEquals(listOf("eng", "ita"), viewModel.languageOptions.value!!.supportedLanguages.map { it.name })
    }
}
