/*
 * Checks the shoot-out display of the cup tie m-201 without Koin. A SoccerDataRepository is built
 * by hand over Retrofit, with Gson and the RxJava2 adapter, pointed at the stub server. The
 * match's kicks are split by team id and turned into PeltaVioPenaltyShotUI cards, which then feed
 * a PeltaVioPenaltyView. The view's kick icons are read back row by row through each image's
 * drawable resource id.
 */
package matchcentre

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import app.api.SoccerDataRepository
import app.api.SoccerDataSourceFactory
import app.api.SportsApi
import app.entity.ShotResult
import app.match.common.MatchCommonMapper
import app.match.mapping.MatchSquadMapper
import app.match.mapping.SoccerMatchMapper
import app.match.mapping.StandingsMapper
import app.match.mapping.TeamMapper
import app.peltavio.ItemLists
import app.peltavio.PeltaVioPenaltyShotUI
import app.state.CommonMapperHolder
import com.jalleria.peltavio.PeltaVioPenaltyView
import com.jalleria.peltavio.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer

/** The match centre's shoot-out: the cup tie m-201 from the stub feed, split per side, in the penalty view. */
@RunWith(RobolectricTestRunner::class)
class PenaltiesTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    /**
     * Retrofit requires a base URL ending in "/", so one is added to the stub's base.
     */
    private val api = Retrofit.Builder().baseUrl(server.base() + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(SportsApi::class.java)
    /**
     * A single MatchCommonMapper instance is shared by every mapper below.
     */
    private val common = MatchCommonMapper()
    private val repository = SoccerDataRepository(
        SoccerDataSourceFactory(api, api), StandingsMapper(),
        SoccerMatchMapper(TeamMapper(), CommonMapperHolder(common), common, MatchSquadMapper(common)),
        MatchSquadMapper(common), null,
    )

    @After
    fun stop() = server.close()

    @Test
    fun eachSideShowsItsKicksInRowsOfThree() {
        // Blocks until the stub's response for m-201 has been fetched and mapped.
        val match = repository.getMatch("m-201").api.blockingGet()
        // Split per side and mapped to cards as MatchDetailViewModel does (toMatchCard)
        val (home, away) = match.liveData!!.penaltyShot!!.partition { it.teamId == match.homeTeam.teamId }
        // Only a SCORED outcome becomes a goal card; any other outcome becomes a miss.
        fun cards(side: List<app.entity.SoccerMatchPenaltyShotEntity>) =
            ArrayList(side.map { PeltaVioPenaltyShotUI(it.teamPenaltyNumber, it.outcome == ShotResult.SCORED) })

        val view = PeltaVioPenaltyView(ApplicationProvider.getApplicationContext(), null)
        view.penaltyShots = ItemLists(cards(home), cards(away))

        // Five home kicks fill rows of three: the first row holds three kicks (scored, scored,
        // missed) and the second holds two.
        assertEquals(listOf("goal goal miss", "goal goal"), rows(view.findViewById<LinearLayout>(R.id.homePenalties)!!))
        // Away also took five kicks, so together the sides account for the shoot-out's ten.
        assertEquals(listOf("goal miss goal", "goal miss"), rows(view.findViewById<LinearLayout>(R.id.awayPenalties)!!))
    }

    /**
     * Every child of a side's column must be a LinearLayout row of ImageViews. Each icon is named
     * by the drawable resource it was created from, and any other drawable reads as "?".
     */
    private fun rows(column: LinearLayout): List<String> = (0 until column.childCount).map { r ->
        val row = column.getChildAt(r) as LinearLayout
        (0 until row.childCount).joinToString(" ") { i ->
            when (shadowOf((row.getChildAt(i) as ImageView).drawable).createdFromResId) {
                R.drawable.ico_goal -> "goal"
                R.drawable.ico_miss -> "miss"
                else -> "?"
            }
        }
    }
}
