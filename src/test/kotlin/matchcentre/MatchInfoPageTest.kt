/*
 * Opens the match info tab (PeltaVioFragment2) through MatchCentreKoin.openTab against the stub
 * server that ContentKoin wires into Koin. Each test then polls until the right child fragment
 * (standings or season results) has loaded data. It checks the tab titles, the data rows and, for
 * the cup tie, the texts actually drawn on screen. Teardown releases Glide, then the Koin
 * container, then the server.
 */
package matchcentre

import content.ContentKoin
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.comparison.SectionHeaderItem
import app.fragments.ContentItem
import app.match.MatchUiImpl
import app.selvino.PeltaVioFragment2
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import peltavio.results.SeasonResultsFragment
import standings2.StandingsFragment
import start.FromStart.idleUntil
import stubs.ClubStubServer
import tabs.MatchTabItem

/**
 * The match centre's match info page: PeltaVioFragment2 in the match centre screen, which holds the match's
 * MatchDetailViewModel, its tabs and pages on the app's match-centre module (app.di4.AppModule, KoinSetup's ComponentModule) and the
 * stub's feed: a league match's season table, a cup tie's round of results.
 */
@RunWith(RobolectricTestRunner::class)
class MatchInfoPageTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun koin() = ContentKoin.start(server)

    @After
    fun stop() {
        // Releases Glide's process-wide instance so the next test does not reuse its state.
        Glide.tearDown()
        stopKoin()
        server.close()
    }

    /**
     * Every page in this file is opened on the MATCH_INFO tab and expected to be a
     * PeltaVioFragment2.
     */
    private fun open(slug: String) = MatchCentreKoin.openTab(slug, MatchTabItem.MatchTabType.MATCH_INFO, PeltaVioFragment2::class.java)

    /**
     * Collects texts depth-first in child order. Views that are neither text nor groups (images,
     * for example) contribute nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Tab titles in display order. The !! assumes every index below tabCount has a tab.
     */
    private fun tabs(page: PeltaVioFragment2) = (0 until page.binding.tabLayout.tabCount).map { page.binding.tabLayout.getTabAt(it)!!.text }

    @Test
    fun aLeagueMatchShowsItsSeasonsTable() {
        val page = open("match-m-103")
        // The safe calls keep polling while the standings fragment is not yet attached or its data
        // is still null.
        idleUntil { page.childFragmentManager.fragments.filterIsInstance<StandingsFragment>().firstOrNull()
            ?.dataViewModel?.contentState?.contentData?.value != null }
        assertEquals(listOf("Standings", "Results"), tabs(page))
        val rows = page.childFragmentManager.fragments.filterIsInstance<StandingsFragment>().single()
            .dataViewModel.contentState.contentData.value!!.map { (it as ContentItem).item }
        // Exactly four rows, ranked 1 to 4 in order.
        assertEquals(listOf("1", "2", "3", "4"), rows.map { it.rank })
        // Exactly one row carries the isJuventusTeam flag, and it is the club's own side.
        assertEquals(listOf("Jalleria FC"), rows.filter { it.isJuventusTeam }.map { it.name })
    }

    @Test
    fun aCupTieShowsItsRoundsResults() {
        val page = open("match-m-201")
        // A cup tie has no table, so the wait targets the results fragment instead.
        idleUntil { page.childFragmentManager.fragments.filterIsInstance<SeasonResultsFragment>().firstOrNull()
            ?.dataViewModel?.contentState?.contentData?.value != null }
        assertEquals(listOf("Results"), tabs(page))
        val rows = page.childFragmentManager.fragments.filterIsInstance<SeasonResultsFragment>().single()
            .dataViewModel.contentState.contentData.value!!
        // the round's title (stage, matchday, competition, season), then its matches
        assertEquals("Matchday 1 \u2022 Coppa Club 26/27", (rows[0] as SectionHeaderItem).item)
        // drop(1) skips the header row. Every remaining row's item must be a MatchUiImpl or the
        // cast throws.
        assertEquals(listOf("Jalleria - Montera"), rows.drop(1).map { (it.item as MatchUiImpl).let { m -> "${m.homeTeamName} - ${m.awayTeamName}" } })
        // on screen: the title row and the match's result card (its competition line)
        shadowOf(Looper.getMainLooper()).idle()
        // The extra idle lets the list draw its rows before the view tree is read.
        val texts = page.requireView().texts()
        // The collected texts are the failure message, so a miss prints everything on screen. The
        // header's title and the card's upper-cased competition line must both appear.
        assertTrue(texts.toString(), "Matchday 1 \u2022 Coppa Club 26/27" in texts && "COPPA CLUB \u2022 MATCHDAY 1" in texts)
    }
}
