/*
 * Retrofit interface for soccer data: standings, matches, top performers, match previews and match
 * stats. Every path starts with the sportId segment followed by the fixed segment outletAuthKey.
 * Every call also sends responseType and format as the _rt and _fmt query parameters. Any query
 * parameters written into a path string stay in the URL, and the @Query values are added after
 * them. The two getMatches overloads differ by their parameters. The first exposes paging and
 * filters and returns Response. The second fixes status, live flag and page size in the path.
 */
package com.jalleria.data.features.soccer

import com.sportskit.soccer.MatchesResponse
import com.sportskit.soccer.model.MatchDetailsResponse
import com.sportskit.soccer.model.standings.StandingsResponse
import com.sportskit.soccer.model.topperformers.TopPerformersResponse

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface JuventusPerformSoccerApiService {

    /**
     * The path already holds type=total, so the request becomes
     * {sportId}/standings/outletAuthKey?type=total&tmcl=…&_rt=…&_fmt=….
     */
    @GET("{sportId}/standings/outletAuthKey?type=total")
    fun getStandings(
        @Path("sportId") sportId: String,
        @Query("tmcl") league: String,

        @Query("_rt") responseType: String,
        @Query("_fmt") format: String
    ): Single<StandingsResponse>

    /**
     * The result is wrapped in Response, so the caller sees status and headers. A null weekNumber
     * drops week from the query. page is sent as _pgSz.
     */
    @GET("{sportId}/match/outletAuthKey?live=yes")
    fun getMatches(
        @Path("sportId") sportId: String,
        @Query("tmcl") league: String,

        @Query("ctst") team1ID: String,
        @Query("ctst2") team2ID: String,

        @Query("week") weekNumber: Int?,
        @Query("stg") stage: String,

        @Query("_pgSz") page: Int,
        @Query("status") status: String,
        @Query("_rt") responseType: String,
        @Query("_fmt") format: String
    ): Single<Response<MatchesResponse>>

    /**
     * status=all, live=yes and _pgSz=1000 are fixed in the path. This overload therefore asks for
     * matches on one date (mt.mDt) for one team (ctst), with a page size of 1000.
     */
    @GET("{sportId}/match/outletAuthKey?status=all&live=yes&_pgSz=1000")
    fun getMatches(
        @Path("sportId") app: String,
        @Query("tmcl") league: String,
        @Query("mt.mDt") date: String,
        @Query("ctst") teamId: String,
        @Query("_rt") responseType: String,
        @Query("_fmt") format: String
    ): Single<MatchesResponse>

    /**
     * _pgSz=1 asks for a single match. Here the team id goes in fx, not in ctst.
     */
    @GET("{sportId}/match/outletAuthKey?live=yes&_pgSz=1")
    fun getLastMatch(
        @Path("sportId") app: String,
        @Query("fx") teamId: String,
        @Query("_rt") responseType: String,
        @Query("_fmt") format: String
    ): Single<MatchesResponse>

    /**
     * seasoinId is placed in the path after the outletAuthKey segment.
     */
    @GET("{sportId}/topperformers/outletAuthKey/{seasonId}")
    fun getTopPerformers(
        @Path("sportId") app: String,
        @Path("seasonId") seasoinId: String,
        @Query("_rt") responseType: String,
        @Query("_fmt") format: String
    ): Single<TopPerformersResponse>

    @GET("{sportId}/matchpreview/outletAuthKey/{matchId}")
    fun getMatchPreview(
        @Path("sportId") app: String,
        @Path("matchId") matchId: String,
        @Query("_rt") responseType: String,
        @Query("_fmt") format: String
    ): Single<MatchDetailsResponse>

    /**
     * detail is sent as the detailed query parameter. The reply uses the same MatchDetailsResponse
     * type as getMatchPreview.
     */
    @GET("{sportId}/matchstats/outletAuthKey/{matchId}")
    fun getSoccerMatchStats(
        @Path("sportId") app: String,
        @Path("matchId") matchId: String,
        @Query("detailed") detail: String,
        @Query("_rt") responseType: String,
        @Query("_fmt") format: String
    ): Single<MatchDetailsResponse>
}
