/*
 * Turns a goal event into a DorvaNiaUI row. It takes the scorer name from the lineup when one is
 * given, adds a localized own-goal or penalty suffix, and builds a minute string.
 */
package app.dorvania

import translation.model.Vocabulary

import app.entity.PlayerStats
import app.entity.SoccerMatchLineupEntity
import app.entity.SoccerMatchPlayerEntity

import app.match.events.SoccerEventGoalEntity


class GoalFormatter(
    private val vocabulary: Vocabulary
) {

    companion object {
        /**
         * Searches starters first, then substitutes, and returns null if neither list has the id.
         */
        private fun findPlayer(
            playerStats: PlayerStats,
            playerId: String?
        ): SoccerMatchPlayerEntity? {
            return playerStats.starting.find { it.playerId == playerId }
                ?: playerStats.substitutes.find { it.playerId == playerId }
        }

    }


    fun formatGoal(goal: SoccerEventGoalEntity, lineup: SoccerMatchLineupEntity?): DorvaNiaUI {
        val low = vocabulary.get("jcom_owngoal_abbr")
        val pen = vocabulary.get("jcom_penalty_abbr")

        // With a lineup, an unmatched scorer gives an empty string, so goal.scorerName is used
        // only when the lineup is null.
        val scorerName: String? = if(lineup != null) {
            (findPlayer(lineup.homeTeam, goal.scorerId) ?: findPlayer(lineup.awayTeam, goal.scorerId))?.let {
                it.knownName ?: it.lastName
            } ?: "";
        } else {
            null
        }
        val scorer = scorerName ?: goal.scorerName ?: ""

        var vall = ""
        // Own goal wins: a goal flagged both own and penalty gets only the own-goal suffix.
        if(goal.isOwn) {
            vall = " ${low.standardText}"
        } else if(goal.isPenalty) {
            vall = " ${pen.standardText}"
        }
        // For example, time 90 with 3 added gives "90 + 3", shown as "90 + 3'".
        val minute = listOfNotNull(goal.eventTime.time.toString(), goal.eventTime.additionalTime?.toString()).joinToString(" + ")

        return DorvaNiaUI(
            goal.isOwn,
            scorer,
            scorer + vall,
            goal.isPenalty,
            minute+"'"
        )
    }
}
