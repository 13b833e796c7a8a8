package matchcentre

import content.ContentKoin
import app.selvino.PeltaVioViewModel
import app.tabs.TabConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.ClubStubServer

/**
 * The match centre's results and standings page: its tabs follow the match's season among the club
 * team's competitions (the teams config, through MatchDetailViewModel's team step): a league match shows the
 * standings and the results, a cup tie only the results; its title names both sides.
 */
@RunWith(RobolectricTestRunner::class)
class MatchResultsTabsTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun koin() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun aLeagueMatchShowsStandingsAndResults() {
        val match = MatchCentreKoin.load("match-m-103")
        assertEquals("tmcl-league-2026", match.selectedSeason!!.id)
        val page = PeltaVioViewModel(match)
        assertEquals(listOf(TabConfig.TabType.STANDINGS, TabConfig.TabType.RESULTS), page.tabs.value!!.map { it.type })
        assertEquals("Jalleria - Falcona", page.buildTitle())
    }

    @Test
    fun aCupTieShowsOnlyItsResults() {
        val match = MatchCentreKoin.load("match-m-201")
        assertEquals(true, match.selectedSeason!!.isCup)
        assertEquals(listOf(TabConfig.TabType.RESULTS), PeltaVioViewModel(match).tabs.value!!.map { it.type })
    }

    @Test
    fun withoutTheClubsTeamTheMatchOpensWithBothTabs() {
        // a match opened with no team (a link that names none): no season, so standings and results
        val match = MatchCentreKoin.load("match-m-201", team = "")
        assertEquals("match-m-201", match.getState().contentData.value!!.slug)
        assertEquals(null, match.selectedSeason)
        assertEquals(listOf(TabConfig.TabType.STANDINGS, TabConfig.TabType.RESULTS), PeltaVioViewModel(match).tabs.value!!.map { it.type })
    }
}
