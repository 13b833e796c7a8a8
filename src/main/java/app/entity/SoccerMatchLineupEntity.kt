/*
 * Pairs the home and away PlayerStats, both required and non-null.
 */
package app.entity

import java.io.Serializable

data class SoccerMatchLineupEntity(
    val homeTeam: PlayerStats,
    val awayTeam: PlayerStats
): Serializable
