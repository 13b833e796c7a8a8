package calendar

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.calendar.CalendarFragment2
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView
import com.jalleria.home.calendar.views.match.CalendarView
import com.jalleria.home.calendar.views.CalendarLastResultsView
import app.config2.ConfigProvider
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.dispatch3.KoinSetup
import app.home.HomeViewModel
import app.locale.LocaleManager
import app.localization.LocalizedStrings
import app.preferences.AppPreferences
import app.radio.RadioLanguageViewModel
import app.resource.Resource
import app.section.LandingType
import app.stats.StatsComponent
import com.google.gson.Gson
import com.jalleria.club.ClubApp
import media.PlayerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import player.PlayerManager
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import start.FromStart.idleUntil
import stubs.ClubStubServer
import track.TrackEntity
import translation.model.Vocabulary
import java.lang.reflect.Proxy

/**
 * The home pager's calendar tab (issue 4): CalendarFragment2 as the home pager builds it (tab_id, inside the home screen
 * in a NavHostFragment), on ClubApp's container as KoinSetup joins it and the stub server's config: once shown, its view
 * model loads the calendar page of the landing's calendar section.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    private class Player : PlayerManager {
        override fun getCurrentTrack(): LiveData<TrackEntity?> = MutableLiveData(null)
        override fun getPlaybackState(): LiveData<PlayerState> = MutableLiveData(PlayerState.STATE_NONE)
        override fun play(track: TrackEntity) {}
        override fun setTrack(track: TrackEntity) {}
        override fun pause() {}
        override fun stop() {}
    }

    /** The main flow's navigator: attached to the home flow, opens nothing here. */
    private val navigator = Proxy.newProxyInstance(
        StatsComponent::class.java.classLoader, arrayOf(StatsComponent::class.java)
    ) { _, method, args ->
        when (method.name) {
            "attach" -> null
            "openCalendar" -> { calendarsOpened.add(args.toList()); null }
            else -> throw AssertionError("navigated: ${method.name}")
        }
    } as StatsComponent
    private val calendarsOpened = mutableListOf<List<Any?>>()

    /** The home screen as the tab sees it: the parent whose HomeViewModel the tabs share. */
    class Home : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).also { it.id = View.generateViewId() }
    }

    @Before
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val vocabulary = LocalizedStrings()
        val configRepository = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config",
            Retrofit.Builder().baseUrl(server.base() + "/").addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(MatchApi::class.java),
            ConfigLoader(app, Gson()), ConfigStore(app.getSharedPreferences("config", 0), Gson()), ConfigMapper(app, Gson()),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        val config = configRepository.fetchConfig().blockingGet()
        stopKoin()
        startKoin {
            KoinSetup(app as ClubApp)(this)
            // the stub's config; what the home screen's part defines for its tabs (not joined yet): the flow's
            // navigator, the pager's HomeViewModel, the radio's player
            modules(module(override = true) {
                single<ConfigProvider> { object : ConfigProvider { override fun getSnapshot() = config } }
                single { LocaleManager(configRepository, vocabulary) }
                single<Vocabulary> { vocabulary }
                single<PlayerManager> { Player() }
                single { navigator }
                viewModel { HomeViewModel(get(), RadioLanguageViewModel()) }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /** The home pager's calendar page (the landing's third section), shown inside the home screen. */
    private fun showTab(): CalendarFragment2 {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).commitNow()
        val home = Home()
        navHost.childFragmentManager.beginTransaction().add(navHost.requireView().id, home, "home").commitNow()
        // the home pager's calendar page: the landing's third section
        val tab = CalendarFragment2().apply { arguments = Bundle().apply { putLong("tab_id", 2L) } }
        home.childFragmentManager.beginTransaction().add(home.requireView().id, tab).commitNow()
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
        assertEquals(listOf("m-101", "m-102", "m-103", "m-201", "m-107", "m-104", "m-202"),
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
        // the competitions cell's first page, the league: its last results' "see more" (issue 12's caller of openCalendar)
        tab.requireView().find<CalendarLastResultsView>().first().find<android.widget.Button>().last().performClick()
        assertEquals("tmcl-league-2026", calendarsOpened.single()[0])
        assertEquals("men", (calendarsOpened.single()[1] as app.competitions.Team).slug)
    }
}
