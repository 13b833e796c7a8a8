package matchcentre

import android.os.Looper
import app.radio.RadioLanguageViewModel
import content.ContentKoin
import match.detail.MatchDetailViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer
import ui.contract.ContentView
import app.navigation4.FlowViewModel

/**
 * The match centre's data: MatchDetailViewModel joins the content API's calendar entry of a match (by its slug)
 * with the sports feed's match, and builds the header's model (score, each side's goals, the shoot-out's kicks,
 * the competition), all from the stub server through the app's content, feed, player and match-centre (DiModules) modules.
 */
@RunWith(RobolectricTestRunner::class)
class MatchDetailViewModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    private object Navigator : ContentView {
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
        override fun showVideo(videoId: String, autoPlay: Boolean, live: Boolean) {}
        override fun dismiss() {}
        override fun showError(message: String) {}
        override fun showArticle(id: String, title: String, url: String, type: String) {}
        override fun openLogin() {}
    }

    @Before
    fun koin() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun load(slug: String): MatchDetailViewModel {
        val viewModel = MatchDetailViewModel(slug, "ctst-jal", RadioLanguageViewModel(), false, Navigator)
        // the requests run on Rx's io threads; the result is posted to the main looper
        val until = System.currentTimeMillis() + 10_000
        while (viewModel.getState().contentData.value == null && viewModel.getState().errorContent.value == null &&
            System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewModel
    }

    @Test
    fun aFinishedCupTieWithItsGoalsAndShootOut() {
        val ui = load("match-m-201").getState().contentData.value!!
        assertEquals("match-m-201", ui.slug)
        assertEquals("Coppa Club", ui.competitionName)
        assertEquals("1", ui.match.homeTeamScore)
        assertEquals("1", ui.match.awayTeamScore)
        // one goal a side, each under its own side
        assertEquals(1, ui.homeTeamGoals.size)
        assertEquals(1, ui.awayTeamGoals.size)
        // the shoot-out's ten kicks, split by the kicking side
        assertEquals(10, ui.penaltiesShots.firstList.size + ui.penaltiesShots.secondList.size)
        assertTrue(ui.penaltiesShots.firstList.isNotEmpty() && ui.penaltiesShots.secondList.isNotEmpty())
        assertEquals(false, ui.isAudioPanelVisible)
    }

    @Test
    fun aLiveMatchsFreeAudioBecomesTheIdleRadiosMatch() {
        val viewModel = load("match-m-107")
        shadowOf(Looper.getMainLooper()).idle()
        val ui = viewModel.getState().contentData.value!!
        assertTrue(ui.isAudioPanelVisible)
        assertEquals("m-107", viewModel.matchLiveData.value!!.matchId)
        // the radio plays nothing: the match's free live audio becomes its match, and the audio panel shows
        assertEquals("match-m-107", viewModel.mediaController.currentMatch.value!!.matchSlug)
        assertEquals("audio-jalleria-montera", viewModel.mediaController.currentMatch.value!!.liveAudioVideoId)
        assertEquals(true, viewModel.visibility.value)
        assertEquals(true, viewModel.playingState.value)
    }
}
