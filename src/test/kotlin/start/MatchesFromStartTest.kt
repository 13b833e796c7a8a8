package start

import android.view.View
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.calendar.CalendarFragment2
import com.jalleria.R
import com.jalleria.home.MainFragment
import com.jalleria.home.HomeFragment
import androidx.viewpager2.widget.ViewPager2
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import com.jalleria.club.MainClubActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalleria.calendar.CalendarFragment
import com.jalleria.coreuimatchcenter.results.MatchResultsListItemView
import com.jalleria.peltavio.MatchView
import com.jalleria.peltavio.PeltaVioFragment
import com.jalleria.home.calendar.views.CalendarCompetitionsView
import com.jalleria.home.calendar.views.CalendarLastResultsView
import com.jalleria.home.calendar.views.CalendarStandingsView
import com.jalleria.standings.StandingsContainerFragment
import standings.StandingsTableFragment
import start.FromStart.all
import start.FromStart.calendarPage
import start.FromStart.findText
import start.FromStart.idle
import start.FromStart.idleUntil
import start.FromStart.startApp
import start.FromStart.views

/** The matches from the app's start: the drawer menu's Matches entry opens a new home flow on its calendar page. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MatchesFromStartTest {
    @get:Rule val server = FromStart.Server()

    companion object {
        /** Taps the drawer menu's Matches entry, as a user does, and gives the home screen it opens. */
        fun openMatchesFromTheMenu(activity: MainClubActivity): HomeFragment {
            val host = activity.supportFragmentManager.findFragmentById(R.id.content)!!
            val main = host.childFragmentManager.primaryNavigationFragment as MainFragment
            // Robolectric draws no frames, and the drawer slides in and out as it is drawn (ViewDragHelper settles in
            // computeScroll): it opens and closes here as its slide's end leaves it. The menu's entry runs its action once the
            // drawer has closed (a Matches tap sets two links, each selecting home: run at once, they opened two flows).
            val drawer = main.requireView() as DrawerLayout
            drawer.openDrawer(GravityCompat.START, false)
            idle(1000)
            val found = ArrayList<View>()
            main.requireView().findViewById<View>(R.id.main_menu)!!.findViewsWithText(found, "Matches", View.FIND_VIEWS_WITH_TEXT)
            var row = found.first()
            while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
            row.performClick()
            drawer.closeDrawer(GravityCompat.START, false)
            idle(5000)
            return activity.supportFragmentManager.all().filterIsInstance<HomeFragment>().single()
        }
    }

    @Test
    fun theMenusMatchesEntryOpensTheCalendarPage() {
        val home = openMatchesFromTheMenu(startApp())
        val calendar = home.calendarPage()
        val shown = home.dataViewModel.contentState.contentData.value!![home.requireView().findViewById<ViewPager2>(R.id.viewPager)!!.currentItem]
        assertEquals(calendar.arguments!!.getLong("tab_id"), shown.pageId)
        // the calendar page, resumed, loads the stub's matches into its months
        fun matchIds() = views(calendar.requireView()).filterIsInstance<CalendarMonthMatchesView>().flatMap { m -> m.item?.matches.orEmpty().map { it.id } }
        idleUntil { "m-107" in matchIds() }
        assertTrue(matchIds().toString(), matchIds().containsAll(listOf("m-103", "m-107")))
    }

    /** The calendar page's competitions cell, the last, as a user scrolls down to it; and the page it shows. */
    private fun competitionsCell(calendar: CalendarFragment2): CalendarCompetitionsView {
        val list = FromStart.verticalLists(calendar.requireView()).first()
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        fun cell() = views(calendar.requireView()).filterIsInstance<CalendarCompetitionsView>().firstOrNull { it.item != null }
        assertTrue(idleUntil { cell()?.let { shownPage(it) } != null })
        return cell()!!
    }

    private fun shownPage(cell: CalendarCompetitionsView) = (cell.binding.viewPager.getChildAt(0) as RecyclerView)
        .findViewHolderForAdapterPosition(cell.binding.viewPager.currentItem)?.itemView?.let { views(it) }

    @Test
    fun theCalendarsStandingsSeeMoreOpensTheLeaguesTable() {
        val home = openMatchesFromTheMenu(startApp())
        val standings = shownPage(competitionsCell(home.calendarPage()))!!.filterIsInstance<CalendarStandingsView>().single()
        // the league page's standings: its "see more"
        assertEquals("tmcl-league-2026", standings.item!!.competitionId)
        standings.findViewById<View>(R.id.button)!!.performClick()
        fun screen() = home.requireActivity().supportFragmentManager.all().filterIsInstance<StandingsContainerFragment>().singleOrNull()
        fun table() = screen()?.childFragmentManager?.fragments?.filterIsInstance<StandingsTableFragment>()?.firstOrNull()
        // the standings page, on the shown team and the league's season, shows the feed's table
        assertTrue(idleUntil { table()?.view?.let { findText(it, "Falcona 1909") } != null })
        assertEquals("men", screen()!!.dataViewModel.contentState.contentData.value!!.selectedTeam.slug)
        assertEquals("tmcl-league-2026", screen()!!.dataViewModel.competitions[screen()!!.binding.viewPager.currentItem].id)
    }

    @Test
    fun theCalendarsCompetitionTabsSwitchTheCompetitionShown() {
        val cell = competitionsCell(openMatchesFromTheMenu(startApp()).calendarPage())
        fun shown() = shownPage(cell)?.filterIsInstance<CalendarLastResultsView>()?.singleOrNull()?.item
        // the league's last results: its live and played matches, latest first
        assertEquals(listOf("m-107", "m-103", "m-102", "m-101"), shown()!!.matches.map { it.id })
        // the user taps the cup's tab: the cell's page shows the cup's
        val cup = cell.item!!.competitions.indexOfFirst { it.entity.id == "tmcl-cup-2026" }
        cell.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(cup)!!.view.performClick()
        assertTrue(idleUntil { shown()?.competitionId == "tmcl-cup-2026" })
        assertEquals(listOf("m-201"), shown()!!.matches.map { it.id })
    }

    @Test
    fun theCalendarsLastResultsSeeMoreOpensTheLeaguesCalendar() {
        val home = openMatchesFromTheMenu(startApp())
        val results = shownPage(competitionsCell(home.calendarPage()))!!.filterIsInstance<CalendarLastResultsView>().single()
        results.findViewById<View>(R.id.seeMore)!!.performClick()
        // the calendar screen, on the shown team's competitions, opens the league's page with the stub's matches
        fun screen() = home.requireActivity().supportFragmentManager.all().filterIsInstance<CalendarFragment>().singleOrNull()
        assertTrue(idleUntil { screen()?.view?.let { findText(it, "JALLERIA STADIUM") } != null })
        assertEquals("men", screen()!!.dataViewModel.contentState.contentData.value!!.selectedTeam.slug)
        assertEquals("Lega Club", screen()!!.dataViewModel.contentState.contentData.value!!.items!![screen()!!.binding.viewPager.currentItem].name)
        // a played match's cell, tapped: the match centre on that match
        var cell: View = findText(screen()!!.requireView(), "JALLERIA STADIUM")!!
        while (cell !is MatchResultsListItemView) cell = cell.parent as View
        val match = cell.item!!
        FromStart.tap(cell)
        fun centre() = home.requireActivity().supportFragmentManager.all().filterIsInstance<PeltaVioFragment>().singleOrNull()
        assertTrue(idleUntil { centre()?.view?.findViewById<MatchView>(R.id.match_view)?.match != null })
        assertEquals(match.id, centre()!!.requireView().findViewById<MatchView>(R.id.match_view)!!.match!!.match.id)
    }
}
