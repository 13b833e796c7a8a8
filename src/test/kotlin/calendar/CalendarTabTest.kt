package calendar

import androidx.viewpager2.widget.ViewPager2
import com.jalleria.navigation.base.FlowFragment
import com.jalleria.home.HomeFragment
import com.jalleria.R
import content.ContentKoin
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.calendar.CalendarFragment2
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView
import com.jalleria.home.calendar.views.match.CalendarView
import com.jalleria.home.calendar.views.CalendarLastResultsView
import app.resource.Resource
import app.section.LandingType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.FromStart.idleUntil
import start.FromStart.until
import stubs.ClubStubServer

/**
 * The home pager's calendar tab: CalendarFragment2 as the home screen's pager builds it (tab_id), in the home flow, on
 * ClubApp's container as KoinSetup joins it and the stub server's config: once shown, its view model loads the calendar
 * page of the landing's calendar section; a competition's see-more opens its calendar through the home flow's navigator.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /** The home flow (home_graph, whose start is the home screen), as the main screen opens it. */
    private lateinit var flow: FlowFragment

    /** The home pager's calendar page (the landing's third section), shown inside the home screen. */
    private fun showTab(): CalendarFragment2 {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        flow = FlowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).commitNow()
        flow.navController.setGraph(R.navigation.home_graph)
        val home = until { flow.childFragmentManager.primaryNavigationFragment as? HomeFragment }
        val tab = until { home.childFragmentManager.fragments.filterIsInstance<CalendarFragment2>().singleOrNull() }
        // the home pager's calendar page: the landing's third section
        home.requireView().findViewById<ViewPager2>(R.id.viewPager)!!.setCurrentItem(
            home.dataViewModel.contentState.contentData.value!!.indexOfFirst { it.pageId == tab.requireArguments().getLong("tab_id") }, false)
        return tab
    }

    private fun <V : View> View.find(type: Class<V>): List<V> = listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).find(type) } } ?: emptyList())

    private inline fun <reified V : View> View.find(): List<V> = find(V::class.java)

    @Test
    fun theCalendarTabLoadsTheLandingsCalendarPage() {
        val tab = showTab()
        val viewModel = tab.dataViewModel
        idleUntil { viewModel.baseDataState.contentData.value?.content is Resource.Success }

        assertEquals(LandingType.CALENDAR, tab.homeViewModel.contentState.contentData.value!![2].landingInfo.landingType)
        val page = viewModel.baseDataState.contentData.value!!
        val header = (page.header as Resource.Success).data!!
        assertEquals("m-107", header.match.match.matchId)
        assertEquals("men", viewModel.currentTeam!!.slug)
        assertTrue(viewModel.isLive)
        assertEquals(2, viewModel.structure.indexOfSection())
    }

    @Test
    fun theCalendarTabShowsTheTeamsMatchesMonthByMonth() {
        val tab = showTab()
        // the cells come from the page once header and content have loaded: the months' matches among them
        idleUntil { tab.requireView().find<CalendarView>().firstOrNull()?.item != null }
        val calendar = tab.requireView().find<CalendarView>().single()
        // the men's season in kick-off order, month by month from July to June
        assertEquals(listOf("m-101", "m-102", "m-103", "m-201", "m-107", "m-104", "m-108", "m-202"),
            calendar.item!!.events.flatMap { month -> month.matches.map { it.match.id } })
        assertEquals(12, calendar.item!!.events.size)
        // the month shown lists its matches under the month pager
        idleUntil { calendar.find<CalendarMonthMatchesView>().single().item != null }
        val shown = calendar.find<CalendarMonthMatchesView>().single()
        assertTrue(shown.item!!.matches.isNotEmpty())
        val rows = shown.binding.matchesList
        assertEquals(shown.item!!.matches.size, rows.adapter!!.itemCount)
    }

    @Test
    fun aCompetitionsSeeMoreOpensItsCalendar() {
        val tab = showTab()
        idleUntil { tab.requireView().find<CalendarView>().isNotEmpty() }
        // the competitions cell comes last, after the months: the user scrolls down to it
        tab.requireView().find<androidx.recyclerview.widget.RecyclerView>().first().let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        idleUntil { tab.requireView().find<CalendarLastResultsView>().isNotEmpty() }
        // the competitions cell's first page, the league: its last results' "see more"
        tab.requireView().find<CalendarLastResultsView>().first().find<android.widget.Button>().last().performClick()
        idleUntil { flow.navController.currentDestination?.id == R.id.dest_calendar }
        val opened = flow.navController.currentBackStackEntry!!.arguments!!
        assertEquals("tmcl-league-2026", opened.getString("competition_id"))
        assertEquals("men", (opened.getSerializable("team") as app.competitions.Team).slug)
    }
}
