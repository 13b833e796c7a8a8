/*
 * Tags a loaded standing stage with the competition it was fetched for, so merged results from
 * several competitions can still be told apart.
 */
package app.matches

import app.competitions.Competition
import soccer.standings.SoccerStandingStage

class StandingsToResult(private val competition: Competition) : (SoccerStandingStage) -> Pair<Competition, SoccerStandingStage> {
    override fun invoke(standing: SoccerStandingStage): Pair<Competition, SoccerStandingStage> {
        return Pair(competition, standing)
    }
}
