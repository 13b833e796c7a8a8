/*
 * Retrofit endpoint definitions for sports data, each returning an RxJava Single that emits one
 * parsed reply. Every path starts with a sportId segment, and every method takes _rt and _fmt
 * query values. Retrofit leaves out any query parameter whose argument is null.
 */
package app.api;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Single;

import app.model5.SoccerMatch;

import ranking.TopPerformersResponse;

import soccer.standings2.StandingsResponse;

import match.MatchAuthKeyResponse;

public interface SportsApi {


    /**
     * Wraps the body in a Retrofit Response, so the caller can read the status code and headers as
     * well as the parsed body. live=yes is fixed in the path, and Retrofit appends the other query
     * arguments after it. A null week is left out, but pageSize is an int and is always sent.
     */
    @GET("{sportId}/match/outletAuthKey?live=yes")
    Single<Response<MatchAuthKeyResponse>> getMatchAuthKey(@Path("sportId") String sportId, @Query("tmcl") String tmclId,
                                                   @Query("ctst") String ctst, @Query("ctst2") String ctst2,
                                                   @Query("week") Integer week, @Query("stg") String stg,
                                                   @Query("_pgSz") int pageSize, @Query("status") String status,
                                                   @Query("_rt") String bifUrl, @Query("_fmt") String type);


    /**
     * seasonId is a path segment here, where the match endpoints use matchId.
     */
    @GET("{sportId}/topperformers/outletAuthKey/{seasonId}")
    Single<TopPerformersResponse> getTopPerformersAuthKey(@Path("sportId") String sportId, @Path("seasonId") String seasonId,
            @Query("_rt") String bifUrl,
            @Query("_fmt") String type);

    @GET("{sportId}/matchpreview/outletAuthKey/{matchId}")
    Single<SoccerMatch> getMatchPreviewAuthKey(@Path("sportId") String sportId, @Path("matchId") String matchId,
            @Query("_rt") String format,
            @Query("_fmt") String type);

    /**
     * detailed is sent as a string, so the caller chooses the exact value that goes into the
     * query.
     */
    @GET("{sportId}/matchstats/outletAuthKey/{matchId}")
    Single<SoccerMatch> getMatchStatsAuthKey(@Path("sportId") String sportId, @Path("matchId") String matchId,
                                          @Query("detailed") String detailed,
                                          @Query("_rt") String bifUrl,
                                          @Query("_fmt") String type);

    /**
     * type=total is fixed in the path, so only the tmcl value selects which standings come back.
     */
    @GET("{sportId}/standings/outletAuthKey?type=total")
    Single<StandingsResponse> getStandingsAuthKey(@Path("sportId") String sportId, @Query("tmcl") String tmclId,
                                               @Query("_rt") String format,
                                               @Query("_fmt") String type);


}
