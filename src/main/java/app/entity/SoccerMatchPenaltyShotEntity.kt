/*
 * Serializable record of one penalty shot; every field is nullable, so partial data must be
 * tolerated.
 */
package app.entity

import java.io.Serializable

data class SoccerMatchPenaltyShotEntity(
    val teamId: String?,
    val outcome: ShotResult?,
    val playerId: String?,
    val scorerName: String?,
    val teamPenaltyNumber: Int?,
    val eventId: String?
): Serializable
