package peltavio.results

import app.matches.entities.Match

class ResultsKeyTransform(
    val seasonKey: String,
    val teamKey: String
) : (List<Match>) -> List<Match> {
    /**
     * The caller passes the match id and the team id: that match and the team's other matches come first, each part in
     * its order.
     */
    override fun invoke(list: List<Match>): List<Match> = list.partition {
        it.matchId == seasonKey || it.homeTeam.teamId == teamKey || it.awayTeam.teamId == teamKey
    }.let { it.first + it.second }
}
