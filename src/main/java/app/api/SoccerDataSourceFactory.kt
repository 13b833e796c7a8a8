/*
 * Builds the SourcePair for match-list queries by sending identical arguments, plus the fixed feed
 * name and format values, to a cache-side and a network-side SportsApi. Both services are public
 * so the repository can pair their other endpoints itself.
 */
package app.api

import data.source.SourcePair

class SoccerDataSourceFactory(
    val cacheService: SportsApi,
    val apiService: SportsApi
) {
    fun fetchSoccerData(
        competitionId: String?,
        contestantId: String?,
        tournamentCalendarId: String?,
        roundId: Int?,
        round: String?,
        limit: Int,
        status: String
    ) = SourcePair(
        cacheService.getMatchAuthKey(
            "soccerdata",
            competitionId,
            contestantId,
            tournamentCalendarId,
            roundId,
            round,
            limit,
            status,
            "b",
            "json",
        ),
        apiService.getMatchAuthKey(
            "soccerdata",
            competitionId,
            contestantId,
            tournamentCalendarId,
            roundId,
            round,
            limit,
            status,
            "b",
            "json",
        )
    )
}
