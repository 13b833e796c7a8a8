package matchcentre

import content.ContentKoin
import android.os.Looper
import app.comparison.DefiniteItem
import app.comparison.LastMatchItem
import app.comparison.PeltaVioComparisonViewModel
import app.comparison.PreviousMatchesItem
import app.comparison.SectionHeaderItem
import app.match.MatchUiImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer

/**
 * The match centre's comparison tab: PeltaVioComparisonViewModel loads the match's preview from the stub's
 * sports feed (the two sides' earlier meetings, which the stub counts from its played matches) and both teams'
 * results of the season, and builds the tab's rows from the club team's point of view.
 */
@RunWith(RobolectricTestRunner::class)
class ComparisonTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun koin() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun comparisonOf(slug: String): PeltaVioComparisonViewModel {
        val comparison = PeltaVioComparisonViewModel(MatchCentreKoin.load(slug))
        val end = System.currentTimeMillis() + 10_000
        while (comparison.getState().contentData.value == null && comparison.getState().errorContent.value == null &&
            System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return comparison
    }

    @Test
    fun anAwayFixtureComparesFromTheClubsSide() {
        // m-104 Rivoli - Jalleria: the one earlier meeting is m-101, Jalleria's 2-1 home win
        val rows = comparisonOf("match-m-104").getState().contentData.value!!
        val summary = (rows[0] as DefiniteItem).item
        assertEquals("Rivoli", summary.competitorName)
        assertEquals(listOf("1", "0", "0"), listOf(summary.win.progressLabel, summary.draw.progressLabel, summary.lose.progressLabel))
        assertEquals(1f, summary.win.progress)

        assertTrue(rows[1] is SectionHeaderItem)
        val meeting = (rows[2] as LastMatchItem).item
        assertEquals(listOf("Jalleria", "2", "1", "Rivoli"), listOf(meeting.homeTeamName, meeting.homeTeamScore, meeting.awayTeamScore, meeting.awayTeamName))
        assertTrue(meeting.isPositiveResult)

        // each side's season results, this fixture left out, marked from the club's side: in Rivoli's, m-101 (the club's
        // win) is, m-106 (Rivoli - Montorio) is not
        val pages = (rows[3] as PreviousMatchesItem).item.pages
        assertEquals("Rivoli", pages[0].teamName)
        val rivoli = pages[0].teamsMatches!!.map { it as MatchUiImpl }
        assertEquals(setOf("m-101", "m-106"), rivoli.map { it.id }.toSet())
        assertEquals(listOf("m-101"), rivoli.filter { it.isPositiveResult }.map { it.id })
        assertEquals("Jalleria", pages[1].teamName)
        // the club's played matches of this league season: not the cup tie m-201, not the live m-107
        assertEquals(setOf("m-101", "m-102", "m-103"), pages[1].teamsMatches!!.map { (it as MatchUiImpl).id }.toSet())
    }

    @Test
    fun sidesThatNeverMetGetNoSharesAndNoMeetingRows() {
        // m-103 Jalleria - Falcona: no earlier meeting, so no division by zero and no title over an empty list
        val comparison = comparisonOf("match-m-103")
        val rows = comparison.getState().contentData.value!!
        assertNull(comparison.getState().errorContent.value)
        val summary = (rows[0] as DefiniteItem).item
        assertEquals(listOf(0f, 0f, 0f), listOf(summary.win.progress, summary.draw.progress, summary.lose.progress))
        assertEquals(listOf(DefiniteItem::class.java, PreviousMatchesItem::class.java), rows.map { it.javaClass })
    }
}
