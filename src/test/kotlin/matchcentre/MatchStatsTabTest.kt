package matchcentre

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.billing.ContentMonitor
import app.config2.ExactTime
import app.config4.ServerClock
import app.config5.ConfigStore
import app.di10.ApiModule
import app.di10.ServiceModuleHolder
import app.di4.ModuleHolder
import app.list.ListItem
import app.navigation4.FlowViewModel
import app.peltavio.PeltaVioStatGroupUi
import app.peltavio.cells.MatchStatsDefenceCell
import app.peltavio.cells.MatchStatsGeneralCell
import app.peltavio.cells.MatchStatsPassesCell
import app.peltavio.cells.MatchStatsTitleCell
import app.peltavio.stats.PeltaVioStatsViewModel
import app.radio.RadioLanguageViewModel
import com.google.gson.Gson
import content.ContentKoin
import match.detail.MatchDetailViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer
import ui.contract.ContentView

/**
 * The match centre's statistics tab (issue 11): PeltaVioStatsViewModel follows the match centre's match
 * (MatchDetailViewModel, from the stub's sports feed) and turns each side's team figures into the tab's rows
 * (DispatchingObserver kind 4): the title, then general, shots, passes, defence and fouls.
 */
@RunWith(RobolectricTestRunner::class)
class MatchStatsTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    private object Navigator : ContentView {
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
        override fun showVideo(videoId: String, autoPlay: Boolean, live: Boolean) {}
        override fun dismiss() {}
        override fun showError(message: String) {}
        override fun showArticle(id: String, title: String, url: String, type: String) {}
        override fun openLogin() {}
    }

    @Before
    fun koin() {
        ContentKoin.start(server)
        val app = ApplicationProvider.getApplicationContext<Application>()
        loadKoinModules(listOf(ApiModule.module, ServiceModuleHolder.module, ModuleHolder.appModule, di.DiModules.module, module {
            single<ExactTime> { ServerClock(ConfigStore(app.getSharedPreferences("config", 0), Gson())) }
            single { java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContentMonitor::class.java)) { _, method, _ ->
                if (method.name == "checkVideoAccess") io.reactivex.rxjava3.core.Single.just(false) else throw UnsupportedOperationException(method.name)
            } as ContentMonitor }
        }))
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun statsOf(slug: String): PeltaVioStatsViewModel {
        val match = MatchDetailViewModel(slug, "ctst-jal", RadioLanguageViewModel(), false, Navigator)
        val stats = PeltaVioStatsViewModel(match)
        val until = System.currentTimeMillis() + 10_000
        while (stats.getState().contentData.value == null && stats.getState().errorContent.value == null &&
            match.getState().errorContent.value == null && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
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
}
