/*
 * Runs MatchesLoader against a stub server reached through the Koin container that
 * ContentKoin.start builds before each test. It checks the calendar matches and per-competition
 * results it returns, and how one calendar match reads once mapped and bound to the match centre's
 * header view. Koin is stopped and the server closed after each test, so every test gets a fresh
 * container and server.
 */
package calendar

import androidx.test.core.app.ApplicationProvider
import app.competitions.Competition
import app.competitions.Team
import app.loader.LoaderArguments
import app.locale.LocaleManager
import app.match.MatchItemMapper
import app.peltavio.ItemLists
import app.peltavio.LiveAudioUI
import app.peltavio.PeltaVioMatchUI
import android.widget.TextView
import com.jalleria.peltavio.MatchView
import com.jalleria.peltavio.R
import translation.model.Vocabulary
import app.repository.ArticleRepository
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import soccer.matches.MatchRepository
import soccer.matches.MatchesLoader
import soccer.matches.MatchesRepositories
import stubs.ClubStubServer

/**
 * A team's calendar: the content API's calendar infos for the team joined with the sports feed's
 * matches of each of its seasons (MatchesLoader), both from the stub server through the app's Koin
 * modules (the content layer's, ApiModule's feed on the config's base URL, ServiceModuleHolder's repository).
 */
@RunWith(RobolectricTestRunner::class)
class CalendarMatchesTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun koin() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun theMensCalendarInKickOffOrderAndEachSeasonsResults() {
        val koin = GlobalContext.get()
        val league = Competition("tmcl-league-2026", "Lega Club", "LC", false)
        val cup = Competition("tmcl-cup-2026", "Coppa Club", "CC", false)
        // The team carries both competitions, so the cup's m-201 and m-202 appear among the
        // league's matches in kick-off order.
        val men = Team("ctst-jal", "men", "Men", "Men", "jal-men", listOf(league, cup), null)
        val repositories = MatchesRepositories(koin.get<ArticleRepository>(), koin.get<MatchRepository>())

        // Invoking the loader with LoaderArguments.Api gives a single result, awaited here on the
        // test thread with blockingGet.
        val response = MatchesLoader(repositories, men)(LoaderArguments.Api).blockingGet()

        // m-105 has no calendar info in the content API: it is left out
        assertEquals(listOf("m-101", "m-102", "m-103", "m-201", "m-107", "m-104", "m-108", "m-202"),
            response.calendarMatches.map { it.match.matchId })
        // Fifth in kick-off order, m-107 takes its slug from its calendar info.
        assertEquals("match-m-107", response.calendarMatches[4].slug)
        // each season's results: matches that have kicked off, the latest first
        val results = response.visibleMatchesByCompetition.mapKeys { it.key.id }
        assertEquals(listOf("m-107", "m-103", "m-102", "m-101"), results["tmcl-league-2026"]!!.map { it.match.matchId })
        assertEquals(listOf("m-201"), results["tmcl-cup-2026"]!!.map { it.match.matchId })
    }

    @Test
    fun aCalendarMatchInTheMatchCentresHeader() {
        val koin = GlobalContext.get()
        val cup = Competition("tmcl-cup-2026", "Coppa Club", "CC", false)
        val men = Team("ctst-jal", "men", "Men", "Men", "jal-men", listOf(cup), null)
        val response = MatchesLoader(MatchesRepositories(koin.get<ArticleRepository>(), koin.get<MatchRepository>()), men)(LoaderArguments.Api).blockingGet()
        // single throws unless exactly one match has this id, so it also checks that the tie is
        // present.
        val tie = response.calendarMatches.single { it.match.matchId == "m-201" }

        // The second argument is passed as false; the mapped item carries the venue checked at the
        // end.
        val item = MatchItemMapper(koin.get<LocaleManager>(), koin.get<Vocabulary>()).invoke(tie, false)
        val view = MatchView(ApplicationProvider.getApplicationContext(), null)
        // Only the mapped item, the slug and the live-audio entry come from the tie; the other
        // arguments are empty lists, nulls and fixed strings.
        view.match = PeltaVioMatchUI(
            item, emptyList(), emptyList(), ItemLists(arrayListOf<Any>(), arrayListOf<Any>()), null, tie.slug, false,
            "Coppa Club", "2026/2027", LiveAudioUI(tie.liveAudioData.id, tie.liveAudioData.title, entity = tie.liveAudioData,
                shareContentDescription = "", settingsUrl = ""), null, null,
        )

        assertEquals("1", view.findViewById<TextView>(R.id.home_score)!!.text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.away_score)!!.text.toString())
        // The 1-1 tie shows its penalty shoot-out, 4-3, in a view of its own.
        assertEquals("4-3", view.findViewById<TextView>(R.id.penaltyScore)!!.text.toString())
        assertEquals("Jalleria Stadium", item.venue)
    }
}
