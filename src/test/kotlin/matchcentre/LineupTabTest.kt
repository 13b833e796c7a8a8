package matchcentre

import content.ContentKoin
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.descendants
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.entity.PlayerRole
import app.entity.PlayerStats
import app.entity.SoccerMatchPlayerEntity
import app.lineup.LineupFragment
import app.lineup2.LineGroupMapper
import app.lineup2.LineHeaderMapper
import app.lineup2.LineupMapper
import com.jalleria.R
import lineup.view.LineupPlayerView
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ClubStubServer
import tabs.MatchTabItem

/**
 * The match centre's lineups tab: LineupFragment, in the match centre screen on a played match of the stub's sports feed,
 * shows one tab a team, named after it, and each team's page lists its players (the pitch and the rows of each role).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class LineupTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun koin() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun aPlayedMatchShowsBothTeamsPlayers() {
        val lineups = MatchCentreKoin.openTab("match-m-103", MatchTabItem.MatchTabType.LINEUPS, LineupFragment::class.java)
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

        val pager = lineups.requireView().findViewById<ViewPager2>(2131428542)
        assertEquals(2, pager!!.adapter!!.itemCount)
        val pages = lineups.childFragmentManager.fragments.filterIsInstance<app.lineup2.LineupFragment>()
        assertEquals(2, pages.size)
        val home = pages.first { it.requireArguments().getBoolean("is_home_team") }.requireView().texts()
        val away = pages.first { !it.requireArguments().getBoolean("is_home_team") }.requireView().texts()
        assertTrue(home.toString(), "D. Ferri" in home && "P. Villa" in home)
        assertTrue(away.toString(), "C. Basso" in away && "D. Ferri" !in away)
        assertTrue(lineups.requireView().texts().containsAll(listOf("Jalleria", "Falcona")))

        // a tap on a player on the pitch opens his page, as a tap on his row does
        (lineups.requireView() as ViewGroup).descendants.filterIsInstance<LineupPlayerView>().first().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.dest_player_details, NavHostFragment.findNavController(lineups).currentDestination?.id)
    }

    @Test
    fun aFormationPutsEachStarterInItsLineAndAZeroLineLeavesThePitchEmpty() {
        val starters = (1..11).map { SoccerMatchPlayerEntity("p$it", "$it", null, null, "P$it", null, it, PlayerRole.UNKNOWN, 0, 0, 0, 0, 0, 0) }
        val mapper = LineupMapper(RuntimeEnvironment.getApplication())
        fun pitch(formation: String) = LineupMapper.buildLineup(PlayerStats(formation, starters, emptyList()), null, emptyList(), null, null)
            .pitch.let { mapper.mapPlayers(it, LineGroupMapper, LineHeaderMapper) }.map { line -> line.map { it.name } }
        // 4-3-3 by the feed's formation places: the goalkeeper, the back four, the midfield and the front three, each
        // line from its left side (the home side attacks to the right)
        assertEquals(listOf(listOf("P1"), listOf("P3", "P6", "P5", "P2"), listOf("P8", "P4", "P7"), listOf("P11", "P9", "P10")), pitch("433"))
        assertEquals(emptyList<List<String>>(), pitch("4240"))
    }
}
