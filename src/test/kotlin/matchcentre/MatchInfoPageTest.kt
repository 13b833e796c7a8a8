package matchcentre

import analytics.AnalyticsTracker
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
import app.comparison.SectionHeaderItem
import app.fragments.ContentItem
import app.match.MatchUiImpl
import app.navigation3.AccountService
import app.selvino.PeltaVioFragment2
import com.bumptech.glide.Glide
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
import peltavio.results.SeasonResultsFragment
import standings2.StandingsFragment
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * The match centre's match info page (issues 11, 12): PeltaVioFragment2 under the screen that holds the match's
 * MatchDetailViewModel, its tabs and pages on the app's match-centre module (app.di4.AppModule, KoinSetup's ComponentModule) and the
 * stub's feed: a league match's season table, a cup tie's round of results.
 */
@RunWith(RobolectricTestRunner::class)
class MatchInfoPageTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    /** The match centre's screen as its match info page sees it: the parent that holds the match's model. */
    class MatchScreen : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(requireContext()).apply { id = CONTENT }
    }

    @Before
    fun koin() {
        MatchCentreKoin.start(server)
        loadKoinModules(module { single<AccountService> { AnalyticsTracker(get()) } })
    }

    @After
    fun stop() {
        Glide.tearDown()
        stopKoin()
        server.close()
    }

    private fun open(slug: String): PeltaVioFragment2 {
        val match = MatchCentreKoin.load(slug)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = MatchScreen()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        ViewModelProvider(screen, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = match as T
        })[MatchDetailViewModel::class.java]
        val page = PeltaVioFragment2()
        screen.childFragmentManager.beginTransaction().add(CONTENT, page).commitNow()
        return page
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun tabs(page: PeltaVioFragment2) = (0 until page.binding.tabLayout.tabCount).map { page.binding.tabLayout.getTabAt(it)!!.text }

    @Test
    fun aLeagueMatchShowsItsSeasonsTable() {
        val page = open("match-m-103")
        idleUntil { page.childFragmentManager.fragments.filterIsInstance<StandingsFragment>().firstOrNull()
            ?.dataViewModel?.contentState?.contentData?.value != null }
        assertEquals(listOf("Standings", "Results"), tabs(page))
        val rows = page.childFragmentManager.fragments.filterIsInstance<StandingsFragment>().single()
            .dataViewModel.contentState.contentData.value!!.map { (it as ContentItem).item }
        assertEquals(listOf("1", "2", "3", "4"), rows.map { it.rank })
        assertEquals(listOf("Jalleria FC"), rows.filter { it.isJuventusTeam }.map { it.name })
    }

    @Test
    fun aCupTieShowsItsRoundsResults() {
        val page = open("match-m-201")
        idleUntil { page.childFragmentManager.fragments.filterIsInstance<SeasonResultsFragment>().firstOrNull()
            ?.dataViewModel?.contentState?.contentData?.value != null }
        assertEquals(listOf("Results"), tabs(page))
        val rows = page.childFragmentManager.fragments.filterIsInstance<SeasonResultsFragment>().single()
            .dataViewModel.contentState.contentData.value!!
        // the round's title (stage, matchday, competition, season), then its matches
        assertEquals("Matchday 1 \u2022 Coppa Club 26/27", (rows[0] as SectionHeaderItem).item)
        assertEquals(listOf("Jalleria - Montera"), rows.drop(1).map { (it.item as MatchUiImpl).let { m -> "${m.homeTeamName} - ${m.awayTeamName}" } })
        // on screen: the title row and the match's result card (its competition line)
        shadowOf(Looper.getMainLooper()).idle()
        val texts = page.requireView().texts()
        assertTrue(texts.toString(), "Matchday 1 \u2022 Coppa Club 26/27" in texts && "COPPA CLUB \u2022 MATCHDAY 1" in texts)
    }

    companion object {
        private const val CONTENT = 0x7f0b9f01
    }
}
