package matchcentre

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsTracker
import app.navigation3.AccountService
import app.entity.PlayerRole
import app.entity.PlayerStats
import app.entity.SoccerMatchPlayerEntity
import app.lineup.LineupFragment
import app.lineup2.LineGroupMapper
import app.lineup2.LineHeaderMapper
import app.lineup2.LineupMapper
import org.robolectric.RuntimeEnvironment
import match.detail.MatchDetailViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ClubStubServer
import ui.contract.ContentView

/** The match centre's place for its tabs: it holds the match's model, as the match centre screen does. */
class MatchHost : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = match as T
        })[MatchDetailViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    companion object {
        lateinit var match: MatchDetailViewModel
    }
}

/**
 * The match centre's lineups tab (issue 11): LineupFragment on a played match of the stub's sports feed shows one
 * tab a team, named after it, and each team's page lists its players (the pitch and the rows of each role).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class LineupTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun koin() {
        MatchCentreKoin.start(server)
        loadKoinModules(module {
            single<ContentView>(override = true) { MatchCentreKoin.Navigator }
            single<AccountService> { AnalyticsTracker(get()) }
        })
    }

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
        MatchHost.match = MatchCentreKoin.load("match-m-103")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).commitNow()
        val host = MatchHost()
        navHost.childFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val lineups = LineupFragment()
        host.childFragmentManager.beginTransaction().add(host.requireView().id, lineups).commitNow()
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
