/*
 * Contract for reading a match, its details, a team's or competition's matches, season stages and
 * rankings. Every read except loadRankings returns a SourcePair; loadRankings returns a plain
 * Single.
 */
package soccer.matches

import app.matches.entities.Match
import data.source.SourcePair
import io.reactivex.Single
import domain.soccer.SoccerMatchPreviewEntity
import soccer.standings.SoccerStandingStage

/** The sports feed's matches and standings (SoccerDataRepository). */
interface MatchRepository {
    fun getMatch(matchId: String?): SourcePair<Match>

    fun getMatchDetails(matchId: String): SourcePair<SoccerMatchPreviewEntity>

    /**
     * Only team and competition must be passed. Round, round name and tournament calendar default
     * to null, so callers can give just the ones they need by name.
     */
    fun getMatches(
        teamId: String?,
        competitionId: String?,
        roundId: Int? = null,
        round: String? = null,
        tournamentCalendarId: String? = null
    ): SourcePair<List<Match>>

    fun getSeasonStages(seasonId: String): SourcePair<SoccerStandingStage>

    /** A season's top performers, by ranking (the sports feed's topperformers). */
    fun loadRankings(seasonId: String): Single<RankingEntity>

    fun getTeamPlayedMatches(teamId: String, pagingSize: Int?, tournamentCalendarId: String?): SourcePair<List<Match>>
}
