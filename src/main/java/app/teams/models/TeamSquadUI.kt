/*
 * Serializable squad that groups PlayerInfo lists by role under one teamId; each list and the logo
 * may be null.
 */
package app.teams.models

import com.jalleria.core.repositories.distribution.entities.ImageEntity
import java.io.Serializable

class TeamSquadUI(
    val teamId: String,
    val goalkeepers: List<PlayerInfo>?,
    val defenders: List<PlayerInfo>?,
    val midfielders: List<PlayerInfo>?,
    val forwards: List<PlayerInfo>?,
    val coaches: List<PlayerInfo>?,
    val logo: ImageEntity?,
): Serializable
