package calendar

import android.os.Looper
import app.home.HomeViewModel
import app.home2.SectionPresenter
import app.home4.HomeCalendarPage
import app.radio.RadioLanguageViewModel
import app.resource.Resource
import app.section.LandingType
import app.stats.StatsComponent
import com.jalleria.home.calendar.HomeCalendarViewModel
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.FromStart.idleUntil
import stubs.ClubStubServer
import java.lang.reflect.Proxy

/**
 * The home calendar tab's page: HomeCalendarViewModel loads, for the landing's calendar section, the
 * teams, the team's header match and last match, then (once the tab is visible) its competitions' standings and
 * results, all from the stub server's sports feed and content API.
 */
@RunWith(RobolectricTestRunner::class)
class HomeCalendarViewModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    private val calendarsOpened = mutableListOf<List<Any?>>()
    private val navigator = Proxy.newProxyInstance(
        StatsComponent::class.java.classLoader, arrayOf(StatsComponent::class.java)
    ) { _, method, args ->
        if (method.name != "openCalendar") throw AssertionError("navigated: ${method.name}")
        calendarsOpened.add(args.toList())
    } as StatsComponent

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun calendarTab(): HomeCalendarViewModel {
        val home = HomeViewModel(navigator, RadioLanguageViewModel())
        idleUntil { home.contentState.contentData.value != null }
        val page = home.contentState.contentData.value!!.single { it.landingInfo.landingType == LandingType.CALENDAR }
        return HomeCalendarViewModel(navigator, SectionPresenter(home, page.pageId), RadioLanguageViewModel(), home)
    }

    private val HomeCalendarViewModel.page: HomeCalendarPage? get() = baseDataState.contentData.value

    @Test
    fun theMensHeaderMatchAndTheirCompetitionsOnceTheTabIsShown() {
        val viewModel = calendarTab()
        // nothing loads while the tab is not shown
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(null, viewModel.page)

        viewModel.onResume()
        // the content comes twice (CACHE_AND_API): first from the offline cache, where nothing is stored yet, so each
        // competition's standings request fails and is left out; then from the feed. The test reads the feed's.
        idleUntil { (viewModel.page?.content as? Resource.Success)?.data?.standings?.isNotEmpty() == true }
        val header = (viewModel.page!!.header as Resource.Success).data!!
        // the landing forces no team: the men's; the live match is the header's, the last one played before it the last match
        assertEquals("men", header.selectedTeam.slug)
        assertEquals(listOf("men", "women"), header.teams.map { it.slug })
        assertEquals("m-107", header.match.match.matchId)
        assertEquals("m-201", header.lastMatch!!.match.matchId)
        assertTrue(viewModel.isLive)
        assertEquals("men", viewModel.currentTeam!!.slug)
        val content = (viewModel.page!!.content as Resource.Success).data!!
        // the cup has no table in the feed: only the league's standings
        assertEquals(listOf("tmcl-league-2026"), content.standings.keys.map { it.id })
        assertEquals(listOf("m-101", "m-102", "m-103", "m-201", "m-107", "m-104", "m-108", "m-202"),
            content.calendarMatches.map { it.match.matchId })
    }

    @Test
    fun aCompetitionsSeeMoreOpensItsCalendarForTheTeamShown() {
        val viewModel = calendarTab()
        // before the header has loaded there is no team to open a calendar for
        viewModel.onCompetitionClick("tmcl-league-2026")
        assertTrue(calendarsOpened.isEmpty())
        viewModel.onResume()
        idleUntil { viewModel.currentTeam != null }
        viewModel.onCompetitionClick("tmcl-league-2026")
        assertEquals("tmcl-league-2026", calendarsOpened.single()[0])
        assertEquals("men", (calendarsOpened.single()[1] as app.competitions.Team).slug)
    }
}
