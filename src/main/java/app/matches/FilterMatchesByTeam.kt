/*
 * Despite its name, keeps only the competitions whose standings contain the given team, comparing
 * each standing's team id with team.standingsTeamId. Pairs become a map first, and the result
 * keeps that order in a LinkedHashMap.
 */
package app.matches

import app.competitions.Competition
import app.competitions.Team
import soccer.standings.SoccerStandingStage

class FilterMatchesByTeam(private val team: Team) :
    (List<Pair<Competition, SoccerStandingStage>>) -> Map<Competition, SoccerStandingStage> {
    override fun invoke(pairs: List<Pair<Competition, SoccerStandingStage>>): Map<Competition, SoccerStandingStage> {
        // A repeated competition keeps its first position but takes the last pair's stage.
        val grouped = pairs.toMap()
        val result = LinkedHashMap<Competition, SoccerStandingStage>()
        for (entry in grouped.entries) {
            val stages = entry.value.groups
            if (stages.isEmpty()) continue
            var found = false
            for (stage in stages) {
                val standings = stage.standings
                if (standings.isEmpty()) continue
                for (standing in standings) {
                    if (standing.team.id == team.standingsTeamId) {
                        result[entry.key] = entry.value
                        found = true
                        break
                    }
                }
                // found ends the stage scan once the competition is stored, so each competition is
                // added at most once.
                if (found) break
            }
        }
        return result
    }
}
