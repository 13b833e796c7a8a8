package app.api;

import eh.A_2;

import ih.f_2;
import ih.t_2;

import of.s_2;

import app.model5.SoccerMatch;

import ranking.TopPerformersResponse;

import soccer.standings2.StandingsResponse;

import match.MatchAuthKeyResponse;

public interface SportsApi {


    /**
     * live=yes is fixed in the path, so each call adds the other values after it. week is boxed
     * and may be passed as null, while pageSize is a primitive and must always be given.
     */
    @f_2("{sportId}/match/outletAuthKey?live=yes")
    s_2<A_2<MatchAuthKeyResponse>> getMatchAuthKey(@ih.s_2("sportId") String sportId, @t_2("tmcl") String tmclId,
                                                   @t_2("ctst") String ctst, @t_2("ctst2") String ctst2,
                                                   @t_2("week") Integer week, @t_2("stg") String stg,
                                                   @t_2("_pgSz") int pageSize, @t_2("status") String status,
                                                   @t_2("_rt") String bifUrl, @t_2("_fmt") String type);


    @f_2("{sportId}/topperformers/outletAuthKey/{seasonId}")
    s_2<TopPerformersResponse> getTopPerformersAuthKey(@ih.s_2("sportId") String sportId, @ih.s_2("seasonId") String seasonId,
            @t_2("_rt") String bifUrl,
            @t_2("_fmt") String type);

    /**
     * Preview and stats both return SoccerMatch; only stats takes the extra detailed value.
     */
    @f_2("{sportId}/matchpreview/outletAuthKey/{matchId}")
    s_2<SoccerMatch> getMatchPreviewAuthKey(@ih.s_2("sportId") String sportId, @ih.s_2("matchId") String matchId,
            @t_2("_rt") String format,
            @t_2("_fmt") String type);

    @f_2("{sportId}/matchstats/outletAuthKey/{matchId}")
    s_2<SoccerMatch> getMatchStatsAuthKey(@ih.s_2("sportId") String sportId, @ih.s_2("matchId") String matchId,
                                          @t_2("detailed") String detailed,
                                          @t_2("_rt") String bifUrl,
                                          @t_2("_fmt") String type);

    /**
     * type=total is fixed in the path, so this call cannot ask for any other standings type.
     */
    @f_2("{sportId}/standings/outletAuthKey?type=total")
    s_2<StandingsResponse> getStandingsAuthKey(@ih.s_2("sportId") String sportId, @t_2("tmcl") String tmclId,
                                               @t_2("_rt") String format,
                                               @t_2("_fmt") String type);


}
