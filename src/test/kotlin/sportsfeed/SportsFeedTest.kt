/*
 * Builds a Retrofit SportsApi on the stub's base URL, with Gson conversion and RxJava2 call
 * adapters. A SoccerDataRepository is built over it, with one MatchCommonMapper shared by all its
 * mappers. Two tests go through the repository and block on its api singles. The others parse JSON
 * with Gson straight into the feed's models to check how form is looked up per side and which
 * fields equality ignores. The class runs without the Robolectric runner, and the stub is closed
 * after each test.
 */
package sportsfeed

import app.api.SoccerDataRepository
import app.api.SoccerDataSourceFactory
import app.api.SportsApi
import app.match.common.MatchCommonMapper
import app.match.mapping.MatchSquadMapper
import app.match.mapping.SoccerMatchMapper
import app.match.mapping.StandingsMapper
import app.match.mapping.TeamMapper
import app.model5.SoccerMatch
import app.matches.entities.MatchState
import app.score.Score
import app.state.CommonMapperHolder
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import soccer.matches.NotFoundException
import soccer.standings.StandingTrend
import soccer.standings2.ContestantStanding
import soccer.standings2.StandingsResponse
import stubs.ClubStubServer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The sports feed as calendar and standings ask for it: SoccerDataRepository over SportsApi, answered by the stub. */
class SportsFeedTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    /**
     * The trailing "/" is added because Retrofit requires a base URL that ends in a slash.
     */
    private val api = Retrofit.Builder().baseUrl(server.base() + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(SportsApi::class.java)
    private val common = MatchCommonMapper()
    /**
     * The same api instance fills both slots of the data source factory.
     */
    private val repository = SoccerDataRepository(
        SoccerDataSourceFactory(api, api), StandingsMapper(),
        SoccerMatchMapper(TeamMapper(), CommonMapperHolder(common), common, MatchSquadMapper(common)),
        MatchSquadMapper(common), null,
    )

    @After
    fun stop() = server.close()

    @Test
    fun aTeamsSeasonMatchesAndTheLeagueTable() {
        // getMatches takes a team id and a season id; blockingGet waits on the test thread for the
        // stub's answer.
        val matches = repository.getMatches("ctst-jal", "tmcl-league-2026").api.blockingGet()
        val stage = repository.getSeasonStages("tmcl-league-2026").api.blockingGet()

        // The expected order is not by id (m-107 comes before m-104), so this pins the order the
        // repository returns.
        assertEquals(listOf("m-101", "m-102", "m-103", "m-107", "m-104", "m-108", "m-105"), matches.map { it.matchId })
        assertEquals(Score(2, 1), matches[0].matchInfo.score)
        assertEquals(MatchState.FINISHED, matches[0].matchStatus)
        assertEquals(MatchState.LIVE, matches[3].matchStatus)
        assertEquals(Score(1, 1), matches[3].matchInfo.score)
        assertEquals("Rivoli", matches[4].homeTeam.name)
        assertEquals(MatchState.PRE_MATCH, matches[4].matchStatus)
        // A match that has not started carries no score at all, rather than 0–0.
        assertEquals(null, matches[4].matchInfo.score)
        // The date is formatted in UTC, so the check does not depend on the JVM's default time
        // zone.
        val utc = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        assertEquals("2026-12-20 19:45", utc.format(matches[4].date))

        // single() requires the stage to have exactly one group.
        val table = stage.groups.single().standings
        assertEquals(listOf("ctst-jal", "ctst-riv", "ctst-mon", "ctst-fal"), table.map { it.team.teamId })
        assertEquals(listOf(StandingTrend.UP, StandingTrend.DOWN, StandingTrend.SAME, StandingTrend.SAME), table.map { it.evolution })
        assertEquals(36, table[0].points)
    }

    @Test
    fun aSeasonWithoutMatchesIsNotFound() {
        // await() blocks until the single terminates, then the NotFoundException is checked as its
        // error.
        repository.getMatches("ctst-jal", "tmcl-none").api.test().await()
            .assertError(NotFoundException::class.java)
    }

    @Test
    fun eachSideGetsItsOwnForm() {
        // The form entries are listed away side first, so the home form must be found by the home
        // contestant's id, not by list position: home is ctst-jal, which gives WWD.
        val match = Gson().fromJson("""{"matchInfo": {"contestant": [{"id": "ctst-jal", "position": "home"}, {"id": "ctst-riv", "position": "away"}]},
            "formAnyComp": [{"contestantId": "ctst-riv", "lastSix": "LLD"}, {"contestantId": "ctst-jal", "lastSix": "WWD"}]}""", SoccerMatch::class.java)

        assertEquals("WWD", match.getHomeForm()?.lastSix)
        assertEquals("LLD", match.getAwayForm()?.lastSix)
    }

    @Test
    fun aRescheduledMatchIsTheSameMatch() {
        val before = Gson().fromJson("""{"matchInfo": {"id": "m-104", "date": "2026-12-20Z"}}""", SoccerMatch::class.java)
        val after = Gson().fromJson("""{"matchInfo": {"id": "m-104", "date": "2026-12-21Z"}}""", SoccerMatch::class.java)

        // The two dates differ and the id is the same. The set collapses to one element only if
        // equals and hashCode both ignore the date.
        assertEquals(setOf(before), setOf(before, after))
    }

    @Test
    fun aTeamThatMovesUpIsTheSameRow() {
        val before = Gson().fromJson("""{"contestantId": "ctst-riv", "points": 30, "rank": 2}""", ContestantStanding::class.java)
        val after = Gson().fromJson("""{"contestantId": "ctst-riv", "points": 33, "rank": 1}""", ContestantStanding::class.java)

        // Points and rank both change, and the rows still count as one element, so equality rests
        // on contestantId.
        assertEquals(setOf(before), setOf(before, after))
    }

    @Test
    fun aGroupWithNewRowsIsTheSameGroup() {
        val before = Gson().fromJson("""{"type": "total", "groupName": "A", "ranking": []}""", StandingsResponse.GroupStanding::class.java)
        val after = Gson().fromJson("""{"type": "total", "groupName": "A", "ranking": [{"contestantId": "ctst-riv"}]}""", StandingsResponse.GroupStanding::class.java)

        // Only the ranking differs, so the group's equality ignores its rows.
        assertEquals(setOf(before), setOf(before, after))
    }
}
