package app.teams

import app.teams.models.PlayerInfo
import com.jalleria.core.repositories.distribution.entities.ImageEntity

/** A team's squad by role (the team page's goalkeepers, defenders, midfielders, forwards, others) and its banner. */
class SquadStats(
    val teamId: String,
    val goalkeepers: List<PlayerInfo>,
    val defenders: List<PlayerInfo>,
    val midfielders: List<PlayerInfo>,
    val forwards: List<PlayerInfo>,
    val others: List<PlayerInfo>,
    val image: ImageEntity,
)
