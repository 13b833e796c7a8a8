package teams

import content.ContentKoin
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.errors.LoadStatsViewModel
import app.stats2.StatsPresenter
import app.stats2.StatsListFragment
import app.stats2.TeamsListFragment
import app.teams.TeamItem
import app.teams.models.PlayerInfo
import app.teams.models.StatRow
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.teams.StatsTabType
import com.jalleria.teams.StatsTabType.StatsType
import com.jalleria.teams.TeamsFragment
import com.jalleria.R
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.teams.TeamsViewModel
import com.jalleria.teams.details.PlayerDetailsFragment
import app.playerstats.PlayerCompetitionsFragment
import app.playerstats.PlayerStatsFragment
import app.ui.model.ValueLabel
import app.config2.ConfigProvider
import app.di4.WrapperDefinition
import app.targets.FragmentTarget
import app.targets.UrlTarget
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.ScopeDefinition
import com.jalleria.teams.views.PlayerListView
import com.jalleria.teams.views.StaffListView
import com.galvimex.coreui.views.CircularStatView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * The teams screen on the stub server: opened as the menu's men's entry opens it, it selects that team and its
 * role tabs list the team page's squad; the team's stats leaderboard ranks the feed's top performers of the season.
 */
@RunWith(RobolectricTestRunner::class)
class TeamsScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    /** The menu's target: its flow (a FlowFragment on teams_graph) with the entry's tag as the team. */
    private fun teamsFlow(team: String): FlowFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).commitNow()
        flow.navController.setGraph(R.navigation.teams_graph, TeamsFragment.TeamFragmentArgs.createArguments(team))
        shadowOf(Looper.getMainLooper()).idle()
        return flow
    }

    @Test
    fun theMenusTeamEntryShowsThatTeamsSquad() {
        val flow = teamsFlow("teams/men")
        val fragment = flow.childFragmentManager.primaryNavigationFragment as TeamsFragment
        idleUntil { fragment.currentItem != null && fragment.dataViewModel.squadStats.value != null }
        assertEquals("Men", fragment.currentItem!!.teamName)
        assertEquals(listOf("Men", "Women"), (0 until fragment.binding.teamSpinner.adapter.count).map {
            (fragment.binding.teamSpinner.adapter.getItem(it) as TeamItem).teamName })
        // the role tabs' pages: the goalkeepers' page lists the team page's goalkeeper
        val pages = { fragment.childFragmentManager.fragments.filterIsInstance<TeamsListFragment>() }
        idleUntil { pages().any { it.listAdapter.currentList.isNotEmpty() } }
        val goalkeepers = pages().first { it.listAdapter.currentList.isNotEmpty() }
        assertEquals(listOf("Rossi"), goalkeepers.listAdapter.currentList.map { (it.item as PlayerInfo).lastName })
        // and shows him in his cell (the teams module's binder: player_list_item)
        val list = goalkeepers.recyclerContentView.contentRecyclerView
        idleUntil { list.childCount == 1 }
        assertEquals("Rossi", (list.getChildAt(0) as PlayerListView).item!!.lastName)
        // the staff tab lists the team page's staff in staff cells (staff_list_item): names and role
        val staff = pages().first { page -> page.listAdapter.currentList.any { (it.item as PlayerInfo).lastName == "Verdi" } }
        val staffList = staff.recyclerContentView.contentRecyclerView
        idleUntil { staffList.childCount == 1 }
        assertEquals(listOf("Verdi", "Head coach"), listOf(R.id.last_name, R.id.role).map {
            (staffList.getChildAt(0) as StaffListView).findViewById<android.widget.TextView>(it)!!.text.toString() })
    }

    /** Taps the player's cell in his role's tab of the men's squad grid: his page, as the flow shows it. */
    private fun openPlayersPage(lastName: String): PlayerDetailsFragment {
        val flow = teamsFlow("teams/men")
        val teams = flow.childFragmentManager.primaryNavigationFragment as TeamsFragment
        val pages = { teams.childFragmentManager.fragments.filterIsInstance<TeamsListFragment>() }
        val page = { pages().firstOrNull { page -> page.listAdapter.currentList.any { (it.item as PlayerInfo).lastName == lastName } } }
        idleUntil { (page()?.recyclerContentView?.contentRecyclerView?.childCount ?: 0) > 0 }
        page()!!.recyclerContentView.contentRecyclerView.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.dest_player_details, flow.navController.currentDestination?.id)
        return flow.childFragmentManager.primaryNavigationFragment as PlayerDetailsFragment
    }

    private fun statsTab(page: PlayerDetailsFragment): PlayerStatsFragment {
        val stats = { page.childFragmentManager.fragments.filterIsInstance<PlayerCompetitionsFragment>()
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<PlayerStatsFragment>().firstOrNull() }
        idleUntil { stats()?.getViewModel()?.contentState?.contentData?.value != null }
        return stats()!!
    }

    /** The cell of a stats row, scrolled to. */
    private fun statCell(stats: PlayerStatsFragment, position: Int): android.view.View {
        val list = stats.recyclerContentView.contentRecyclerView
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A player's tap in the squad grid opens his page in the flow: the stub player's header, and his season's stats in the stats tab. */
    @Test
    fun aPlayersTapOpensHisPage() {
        val page = openPlayersPage("Rossi")
        val header = { page.binding.playerHeader.header }
        idleUntil { header().item != null }
        assertEquals("Marco Rossi", header().binding.label1.text.toString())
        assertEquals("1", header().binding.value3.text.toString())
        assertEquals("Italy", header().binding.label2.text.toString())
        // his tabs, stats then biography; the stats by competition, the league's first: a goalkeeper's rows
        assertEquals(listOf("STATS", "BIOGRAPHY"), (0 until page.binding.viewPager.adapter!!.count).map {
            (page.binding.viewPager.adapter as PlayerDetailsFragment.TabsAdapter).tabs[it].name })
        val stats = statsTab(page)
        val rows = stats.getViewModel().contentState.contentData.value!!
        assertEquals(listOf("6", "38", "13"), rows.take(3).map { (it.item as ValueLabel).value })
        // shown in their cells (the teams module's binder: base_stats_item)
        assertEquals("6", statCell(stats, 0).findViewById<android.widget.TextView>(R.id.subtitle)!!.text.toString())
        // his passes (none in the stub's season) in their two-sided cell (stats_ratio_item)
        assertEquals("0", statCell(stats, 10).findViewById<android.widget.TextView>(R.id.total_text)!!.text.toString())
    }

    /** A midfielder's stats tab: his shot precision, fouls and crosses in their own cells (precision, fouls, highlight rows). */
    @Test
    fun aMidfieldersStatsTabShowsHisPrecisionFoulsAndCrosses() {
        val stats = statsTab(openPlayersPage("Ortega"))
        // 7 of 12 shots on target: 58 percent, its ring at 0.58
        val precision = statCell(stats, 2)
        assertEquals("58", precision.findViewById<android.widget.TextView>(R.id.value)!!.text.toString())
        assertEquals(0.58f, precision.findViewById<CircularStatView>(R.id.circular)!!.progress, 0.001f)
        // 9 fouls sustained and 3 committed: the ring shows the sustained share
        val fouls = statCell(stats, 10)
        assertEquals(listOf("9", "3"), listOf(R.id.sustained_value, R.id.committed_value).map {
            fouls.findViewById<android.widget.TextView>(it)!!.text.toString() })
        assertEquals(0.75f, fouls.findViewById<CircularStatView>(R.id.circular)!!.progress, 0.001f)
        assertEquals("21", statCell(stats, 13).findViewById<android.widget.TextView>(R.id.second_label)!!.text.toString())
    }

    /**
     * The stub menu's entries through the menu's NavigationFactory (the app's binding): home opens the home flow, the team
     * entries the teams flow on their team, the web-view entry the web flow, the browser entry a link.
     */
    @Test
    fun eachMenuEntryResolvesToItsScreen() {
        val koin = GlobalContext.get()
        val factory = WrapperDefinition(koin.getScope(ScopeDefinition.ROOT_SCOPE_ID), parametersOf())
        val entries = koin.get<ConfigProvider>().getSnapshot().menu.flatMap { listOf(it) + it.subItems }.associateBy { it.tag }
        fun target(tag: String) = factory.resolveDestination(entries.getValue(tag))
        assertEquals(R.navigation.home_graph, (target("home") as FragmentTarget).destinationId)
        // the home tabs' entries (the menu switches the home tab itself) fall to the dispatch flow, which opens home
        for (tag in listOf("news", "videos", "matches")) assertEquals(R.navigation.dispatch_graph, (target(tag) as FragmentTarget).destinationId)
        for (team in listOf("teams/men", "teams/women")) {
            val teams = target(team) as FragmentTarget
            assertEquals(R.navigation.teams_graph, teams.destinationId)
            assertEquals(team, teams.arguments!!.getString(TeamsFragment.TeamFragmentArgs.TEAM_ID))
        }
        val tickets = target("tickets") as FragmentTarget
        assertEquals(R.navigation.web_graph, tickets.destinationId)
        // (the config adds the app's web-view parameters to the link)
        assertTrue(tickets.arguments!!.getString("url")!!.startsWith(server.base() + "/en/tickets"))
        assertTrue((target("shop") as UrlTarget).url.startsWith(server.base() + "/en/shop"))
    }

    /**
     * The squad's historical-data button opens the first competition's leaderboards (the scorers' tab shows the team's
     * scorers' cells) and the carousel of the team's competitions, whose pick opens that competition's.
     */
    @Test
    fun theHistoricalDataButtonShowsTheLeaderboards() {
        val flow = teamsFlow("teams/men")
        val teams = flow.childFragmentManager.primaryNavigationFragment as TeamsFragment
        idleUntil { teams.currentItem != null }
        teams.requireView().findViewById<android.view.View>(R.id.historical_data_button)!!.performClick()
        val list = { teams.childFragmentManager.fragments.filterIsInstance<StatsListFragment>().firstOrNull()?.recyclerContentView?.contentRecyclerView }
        idleUntil { (list()?.childCount ?: 0) > 0 }
        val cell = list()!!.getChildAt(0)
        assertEquals(listOf("Ade Okafor", "11"), listOf(R.id.label, R.id.value).map { cell.findViewById<android.widget.TextView>(it)!!.text.toString() })
        // the carousel above them lists the team's competitions; the cup's pick shows the cup season's leaderboards
        val carousel = teams.binding.competitionRecyclerView
        idleUntil { carousel.childCount == 2 }
        assertEquals(listOf("Lega Club", "Coppa Club"), (0 until 2).map {
            carousel.getChildAt(it).findViewById<android.widget.TextView>(R.id.competition_name)!!.text.toString() })
        carousel.getChildAt(1).performClick()
        idleUntil { teams.childFragmentManager.fragments.filterIsInstance<StatsListFragment>().any { it.seasonId == "tmcl-cup-2026" } }
        assertTrue(carousel.item!![1].selected)
    }

    private fun leaderboard(type: StatsType, season: String): Pair<StatsPresenter, LoadStatsViewModel> {
        val teams = TeamsViewModel("teams/men")
        idleUntil { teams.uiState.value != null }
        val stats = LoadStatsViewModel()
        val presenter = StatsPresenter(StatsTabType(type), teams.uiState.value!![0], season, stats, GlobalContext.get().get())
        idleUntil { presenter.contentState.contentData.value != null || presenter.contentState.errorContent.value != null }
        return presenter to stats
    }

    /** The top three of the team's entries, in the feed's order; a player the squad lacks keeps the feed's name. */
    @Test
    fun theScorersLeaderboardRanksTheTeamsTopThree() {
        val (presenter, stats) = leaderboard(StatsType.GOAL, "tmcl-league-2026")
        val rows = presenter.contentState.contentData.value!!.map { it.item as StatRow }
        assertEquals(listOf("Ade Okafor", "Pablo Ortega", "T. Galli"), rows.map { it.firstName })
        assertEquals(listOf(11, 6, 3), rows.map { it.squadNumber })
        // the other club's top scorer is left out; the team's fourth stays in the presenter's cells
        assertEquals(4, presenter.cells.size)
        assertEquals(false, stats.loading.value)
    }

    @Test
    fun aSeasonWithoutTopPerformersShowsTheError() {
        val (presenter, stats) = leaderboard(StatsType.ASSISTS, "tmcl-cup-2026")
        assertEquals(null, presenter.contentState.contentData.value)
        assertFalse(stats.loading.value!!)
    }
}
