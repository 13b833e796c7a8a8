package services.pair

import app.player.PlaybackValues
import app.player.PlayerDto
import app.player.PlayerListDto
import app.player.SeasonStatsResponse
import app.player.SeasonValues
import app.player.TeamPageResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The teams calls of app.player.SoccerRepository, each on a full URL: the content API's team page,
 * player, active teams and competitions, and the sports feed's player career and season stats.
 */
interface PairApi {
    @GET
    fun getTeamPage(@Url url: String): Single<TeamPageResponse>

    @GET
    fun getPlayer(@Url url: String): Single<PlayerDto>

    @GET
    fun getPlayerCareer(@Url url: String): Single<PlayerListDto>

    @GET
    fun getTeams(@Url url: String): Single<PlaybackValues>

    @GET
    fun getCompetitions(@Url url: String): Single<SeasonValues>

    @GET
    fun getSeasonStats(@Url url: String): Single<SeasonStatsResponse>
}
