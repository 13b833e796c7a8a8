package sportsfeed

import app.api.SoccerDataSourceFactory
import app.api.SportsApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer

/** The sports feed as the calendar and standings ask for it: SoccerDataSourceFactory's query to SportsApi, answered by the stub. */
class SportsFeedTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val api = Retrofit.Builder().baseUrl(server.base() + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(SportsApi::class.java)

    @After
    fun stop() = server.close()

    @Test
    fun teamsPlayedLeagueMatchesAndTheLeagueTable() {
        val factory = SoccerDataSourceFactory(api, api)

        val played = factory.fetchSoccerData("tmcl-league-2026", "ctst-jal", null, null, null, 1000, "Played").api.blockingGet()
        val fixtures = factory.fetchSoccerData("tmcl-cup-2026", "ctst-jal", null, null, null, 1000, "Fixture").api.blockingGet()
        val standings = api.getStandingsAuthKey("soccerdata", "tmcl-league-2026", "b", "json").blockingGet()

        assertEquals(listOf("m-101", "m-102", "m-103"), played.body()!!.matches!!.map { it.getMatchInfo()!!.getId() })
        assertEquals("Falcona", fixtures.body()!!.matches!!.single().getMatchInfo()!!.findHomeContestant()!!.getName())
        val table = standings.stages!!.single().divisions!!.single()
        assertEquals("total", table.type)
        assertEquals(listOf("ctst-jal", "ctst-riv", "ctst-mon", "ctst-fal"), table.ranking!!.map { it.contestantId })
    }
}
