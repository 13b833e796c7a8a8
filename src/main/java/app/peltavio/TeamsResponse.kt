/*
 * Pairs one Team with a non-null list of Player values.
 */
package app.peltavio

import app.competitions.Player
import app.competitions.Team

data class TeamsResponse(
    val team: Team,
    val playersList: List<Player>
)
