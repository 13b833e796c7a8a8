package matchcentre

import content.ContentKoin
import android.os.Looper
import app.list.ListItem
import app.peltavio.PeltaVioStatGroupUi
import app.peltavio.cells.MatchStatsDefenceCell
import app.peltavio.cells.MatchStatsGeneralCell
import app.peltavio.cells.MatchStatsPassesCell
import app.peltavio.cells.MatchStatsTitleCell
import app.peltavio.stats.PeltaVioStatsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.peltavio.stats.MatchStatsFragment
import org.robolectric.annotation.Config
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer
import tabs.MatchTabItem

/**
 * The match centre's statistics tab: PeltaVioStatsViewModel follows the match centre's match
 * (MatchDetailViewModel, from the stub's sports feed) and turns each side's team figures into the tab's rows
 * (DispatchingObserver kind 4): the title, then general, shots, passes, defence and fouls; the tab (MatchStatsFragment, in
 * the match centre screen) shows them through the match centre's binding mapper (MatchStatsView rows).
 */
@RunWith(RobolectricTestRunner::class)
class MatchStatsTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun koin() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun statsOf(slug: String): PeltaVioStatsViewModel {
        val match = MatchCentreKoin.load(slug)
        val stats = PeltaVioStatsViewModel(match)
        shadowOf(Looper.getMainLooper()).idle()
        return stats
    }

    private fun List<ListItem<*>>.group(type: Class<*>) = first { type.isInstance(it) }.item as PeltaVioStatGroupUi

    @Test
    fun aPlayedMatchsTeamFiguresBecomeTheTabsRows() {
        val rows = statsOf("match-m-103").getState().contentData.value!!
        assertEquals(6, rows.size)
        assertTrue(rows[0] is MatchStatsTitleCell)

        // possession: the home share rounded and the rest to 100; shots as the feed counts them
        val general = rows.group(MatchStatsGeneralCell::class.java).stats
        assertEquals(listOf("58%", "42%"), general[0].let { listOf(it.home, it.away) })
        assertEquals(listOf("17", "9"), general[1].let { listOf(it.home, it.away) })
        assertTrue(general[1].isHomeSelected && !general[1].isAwaySelected)

        // accuracy is accurate over total, per side: passes 470/540 and 300/380, crosses 7/22 and 3/12
        val passes = rows.group(MatchStatsPassesCell::class.java).stats
        assertEquals(listOf("87%", "79%"), passes[1].let { listOf(it.home, it.away) })
        assertEquals(listOf("32%", "25%"), passes[3].let { listOf(it.home, it.away) })

        // won tackles 12 of 18 and 14 of 21: equal shares highlight neither side
        val tackles = rows.group(MatchStatsDefenceCell::class.java).stats[1]
        assertEquals(listOf("67%", "67%"), listOf(tackles.home, tackles.away))
        assertTrue(!tackles.isHomeSelected && !tackles.isAwaySelected)
    }

    @Test
    fun aMatchWithoutTeamFiguresShowsZerosNotAnError() {
        val stats = statsOf("match-m-201")
        val general = stats.getState().contentData.value!!.group(MatchStatsGeneralCell::class.java).stats
        assertEquals(listOf("0%", "0%"), general[0].let { listOf(it.home, it.away) })
        assertNull(stats.getState().errorContent.value)
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    fun theTabShowsThePlayedMatchsFigures() {
        val tab = MatchCentreKoin.openTab("match-m-103", MatchTabItem.MatchTabType.STATISTICS, MatchStatsFragment::class.java)
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

        val texts = tab.requireView().texts()
        // possession and shots (general), pass accuracy (passes), the won tackles' equal shares (defence)
        assertTrue(texts.toString(), texts.containsAll(listOf("58%", "42%", "17", "9", "87%", "79%", "67%")))
    }
}
