/*
 * Serializable per-player match record.
 */
package app.entity

import java.io.Serializable

/**
 * Only playerId, formationPlace and the counters are required; shirt, names and position are
 * nullable, so display code must handle their absence.
 */
data class SoccerMatchPlayerEntity(
    val playerId: String,
    val shirt: String?,
    val firstName: String?,
    val lastName: String?,
    val fullName: String?,
    val knownName: String?,
    val formationPlace: Int,
    val position: PlayerRole?,
    val goals: Int,
    val ownGoals: Int,
    val assist: Int,
    val minutesPlayed: Int,
    val yellowCards: Int,
    val redCards: Int,
): Serializable
