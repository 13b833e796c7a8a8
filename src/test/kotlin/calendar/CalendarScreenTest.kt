package calendar

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.competitions.Competition
import app.competitions.Team
import app.match.CalendarDateUI
import app.match.Match
import app.scroll.rx.MatchesListFragment
import app.navigation4.BaseContentView
import app.stats.StatsComponent
import com.bumptech.glide.Glide
import com.jalleria.calendar.CalendarFragment
import com.jalleria.coreuimatchcenter.R
import com.jalleria.coreuimatchcenter.results.MatchResultsListItemView
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.FromStart.idleUntil
import stubs.ClubStubServer
import java.lang.reflect.Proxy

/**
 * The calendar screen: CalendarFragment with the arguments MainNavigator.openCalendar passes, on the app's
 * modules and the stub's teams, content API and feed: one tab a competition of the team, each page its matches month
 * by month in kick-off order, and a match cell's click handed to the match centre's navigator.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val opened = mutableListOf<List<Any?>>()

    @Before
    fun start() {
        ContentKoin.start(server)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val navigator = Proxy.newProxyInstance(StatsComponent::class.java.classLoader, arrayOf(StatsComponent::class.java, BaseContentView::class.java)) { _, method, args ->
            if (method.name != "attach") opened += listOf(method.name) + args.orEmpty(); null
        } as StatsComponent
        loadKoinModules(module(override = true) { single { navigator } })
    }

    @After
    fun stop() {
        Glide.tearDown()
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    private fun rows(page: MatchesListFragment) =
        page.listAdapter.currentList.map { (it.item as? CalendarDateUI)?.month ?: (it.item as Match).id }

    @Test
    fun theMensMatchesByCompetitionAndMonth() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val men = Team("ctst-jal", "men", "Men", "Men", "jal-men", listOf(Competition("tmcl-league-2026", "Lega Club", "LC", false)), null)
        val screen = CalendarFragment().apply {
            arguments = Bundle().apply { putString("competition_id", "tmcl-league-2026"); putSerializable("team", men) }
        }
        // in a flow, as the home flow holds it
        val flow = androidx.navigation.fragment.NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).commitNow()
        flow.childFragmentManager.beginTransaction().add(flow.requireView().id, screen).commitNow()

        fun page() = screen.childFragmentManager.fragments.filterIsInstance<MatchesListFragment>().firstOrNull()
        idleUntil { page()?.listAdapter?.currentList?.isNotEmpty() == true }
        val data = screen.dataViewModel.contentState.contentData.value!!
        assertEquals("men", data.selectedTeam.slug)
        assertEquals(listOf("Lega Club", "Coppa Club"), data.items!!.map { it.name })
        assertEquals(2, screen.binding.viewPager.adapter!!.itemCount)
        // the league's page: a month's row, then its matches by kick-off (m-105 has no calendar entry)
        assertEquals(listOf("November 2026", "m-101", "December 2026", "m-102", "m-103", "m-107", "m-104", "m-108"), rows(page()!!))

        // the played match's cell, clicked: the match centre of its slug for the screen's team, on the live tab
        val list = page()!!.recyclerContentView.contentRecyclerView
        idleUntil { list.childCount > 0 }
        val played = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<MatchResultsListItemView>().first()
        assertEquals("JALLERIA STADIUM", played.requireViewById<TextView>(R.id.team_name_secondary).text.toString())
        played.performClick()
        assertEquals(listOf("openPeltaVio", "match-m-101", "ctst-jal", tabs.MatchTabItem.MatchTabType.LIVE, false), opened.single())

        // the cup's page
        screen.binding.viewPager.setCurrentItem(1, false)
        idleUntil { screen.childFragmentManager.fragments.filterIsInstance<MatchesListFragment>().size == 2 }
        val cup = screen.childFragmentManager.fragments.filterIsInstance<MatchesListFragment>().first { it.requireArguments().getInt("comp_ID") == 1 }
        idleUntil { cup.listAdapter.currentList.isNotEmpty() }
        assertEquals(listOf("December 2026", "m-201", "January 2027", "m-202"), rows(cup))

        // the women's team picked in the spinner: their calendar replaces the men's (and the screen stays there)
        screen.binding.teamsSpinner.requireViewById<Spinner>(R.id.sp_teams).setSelection(1)
        idleUntil { screen.dataViewModel.contentState.contentData.value?.selectedTeam?.slug == "women" }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle() }
        val women = screen.dataViewModel.contentState.contentData.value!!
        assertEquals("women", women.selectedTeam.slug)
        assertEquals(listOf("Lega Femminile"), women.items!!.map { it.name })
        assertEquals(1, screen.binding.viewPager.adapter!!.itemCount)
    }
}
