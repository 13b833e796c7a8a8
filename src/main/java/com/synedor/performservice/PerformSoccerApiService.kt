/*
 * Declares a Retrofit interface in which each method issues one GET request under a path that
 * starts with the sport id, and emits the parsed body once through an RxJava Single.
 */
package com.synedor.performservice

import e.b.e.a as MatchesResponse
import e.b.e.c.f0.b as StandingsResponse
import e.b.e.c.g0.c as TopPerformersResponse
import e.b.e.c.u as MatchDetailsResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PerformSoccerApiService {

    /**
     * The page size is fixed at 1000, so a single call returns no more than that many matches.
     * Retrofit leaves out the date or status query when its value is null.
     */
    @GET("{sportId}/match?status=all&live=yes&_pgSz=1000")
    fun getMatches(
        @Path("sportId") sportId: String,
        @Query("tmcl") tournamentId: String,
        @Query("mt.mDt") date: String?,
        @Query("ctst") status: String?
    ): Single<MatchesResponse>

    @GET("{sportId}/matchstats/{matchId}")
    fun getSoccerMatchStats(
        @Path("sportId") sportId: String,
        @Path("matchId") matchId: String,
        @Query("detailed") detailed: String
    ): Single<MatchDetailsResponse>

    /**
     * The preview is parsed into the same response type as the match stats.
     */
    @GET("{sportId}/matchpreview/{matchId}")
    fun getMatchPreview(
        @Path("sportId") sportId: String,
        @Path("matchId") matchId: String
    ): Single<MatchDetailsResponse>

    /**
     * The standings type is fixed to total.
     */
    @GET("{sportId}/standings?type=total")
    fun getStandings(
        @Path("sportId") sportId: String,
        @Query("tmcl") tournamentId: String
    ): Single<StandingsResponse>

    @GET("{sportId}/topperformers/{seasonId}")
    fun getTopPerformers(
        @Path("sportId") sportId: String,
        @Path("seasonId") seasonId: String
    ): Single<TopPerformersResponse>
}
