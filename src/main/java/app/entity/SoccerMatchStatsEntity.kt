/*
 * Serializable set of per-match statistics, each defaulting to null so a partial set can be built
 * with named arguments.
 */
package app.entity

import java.io.Serializable

/**
 * possession and passAccuracy are typed Percent and the other eighteen StatValue; generated
 * equality compares all twenty, nulls included.
 */
data class SoccerMatchStatsEntity(
    val shotsOnGoal: StatValue? = null,
    val possession: Percent? = null,
    val corners: StatValue? = null,
    val fouls: StatValue? = null,
    val offsides: StatValue? = null,
    val yellowCards: StatValue? = null,
    val redCards: StatValue? = null,
    val totalPasses: StatValue? = null,
    val successfulPasses: StatValue? = null,
    val passAccuracy: Percent? = null,
    val duelsWon: StatValue? = null,
    val interceptions: StatValue? = null,
    val shotsBlocked: StatValue? = null,
    val shotsOffTarget: StatValue? = null,
    val totalCross: StatValue? = null,
    val accurateCross: StatValue? = null,
    val totalTackle: StatValue? = null,
    val wonTackle: StatValue? = null,
    val clearance: StatValue? = null,
    val totalShots: StatValue? = null,
): Serializable
