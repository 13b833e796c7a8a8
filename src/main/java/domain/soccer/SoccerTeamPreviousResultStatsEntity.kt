/*
 * Serializable tallies of home wins, draws and away wins with goal totals. Only the home goals can
 * be null.
 */
package domain.soccer

import java.io.Serializable

data class SoccerTeamPreviousResultStatsEntity(
    val homeTeamWon: Int,
    val matchesDrawn: Int,
    val awayTeamWon: Int,
    val homeTeamGoals: Int?,
    val awayTeamGoals: Int
) : Serializable
