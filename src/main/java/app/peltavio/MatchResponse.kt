/*
 * Groups one MatchWithTicketEntity, one Team and a list of Player values.
 */
package app.peltavio

import app.category.MatchWithTicketEntity
import app.competitions.Player
import app.competitions.Team

data class MatchResponse(
    val match: MatchWithTicketEntity,
    val team: Team,
    val players: List<Player>
)
