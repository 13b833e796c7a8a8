/*
 * Pairs the team captured at construction with each loaded player list as a TeamsResponse.
 */
package match.detail

import app.peltavio.TeamsResponse
import app.competitions.Player
import app.competitions.Team

class TeamPlayersMapper(
    private val team: Team
) : (List<Player>) -> TeamsResponse {
    override fun invoke(players: List<Player>): TeamsResponse {
        return TeamsResponse(
            team, players
        )
    }
}
