/*
 * Converts lineup and player data from the model5 types into squad entities. toPlayerLineup splits
 * a lineup's players into starters and substitutes, reads its formation stat and maps each player
 * through mapPlayer. mapPlayer turns position into a PlayerRole and derives goals, assists,
 * minutes and card counts from named stats. parseFormation reads one stat from both lineups as
 * integers, for a home/away pair.
 */
package app.match.mapping

import app.entity.PlayerRole
import app.entity.PlayerStats
import app.entity.SoccerMatchPlayerEntity
import app.entity.StatValue
import app.match.common.MatchCommonMapper
import app.model5.Lineup
import app.model5.PlayerInfo
import app.model5.PlayerPosition
import app.model5.StatType

/**
 * Maps lineups and their players into squad entities.
 */
class MatchSquadMapper(
    val matchCommonMapper: MatchCommonMapper
) {

    companion object {
        @JvmStatic
        fun Lineup.toPlayerLineup(): PlayerStats {
            // The formation stays null when the stat is absent.
            val formation = getStat(StatType.FORMATION_USED)?.value

            // Players with a formation place are starters; the second pass below takes the rest,
            // so each player lands in exactly one list and keeps its order. A null player list
            // yields empty lists.
            val starting = getPlayers()
                ?.filter { it.getFormationPlace() != null }
                ?.map { mapPlayer(it) }
                ?: emptyList()

            val substitutes = getPlayers()
                ?.filter { it.getFormationPlace() == null }
                ?.map { mapPlayer(it) }
                ?: emptyList()

            return PlayerStats(
                formation = formation,
                starting = starting,
                substitutes = substitutes
            )
        }

        /**
         * Build an [SoccerMatchPlayerEntity] from a [PlayerInfo].
         */
        @JvmStatic
        fun mapPlayer(player: PlayerInfo): SoccerMatchPlayerEntity {
            // A missing id becomes an empty string, so playerId is never null.
            val uuid = player.getPlayerId().orEmpty()
            val shirtNumberStr = player.getShirtNumber()?.toString()
            val firstName = player.getFirstName()
            val lastName = player.getLastName()
            val name = player.getMatchName()

            val position = player.resolvePosition()
            // Position values not listed here, including a null position, map to UNKNOWN; STRIKER
            // becomes FORWARD.
            val role = when (position) {
                PlayerPosition.GOALKEEPER -> PlayerRole.GOALKEEPER
                PlayerPosition.DEFENDER -> PlayerRole.DEFENDER
                PlayerPosition.MIDFIELDER -> PlayerRole.MIDFIELDER
                PlayerPosition.STRIKER -> PlayerRole.FORWARD
                PlayerPosition.SUBSTITUTE -> PlayerRole.SUBSTITUTE
                PlayerPosition.ATTACKING_MIDFIELDER -> PlayerRole.ATTACKING_MIDFIELDER
                PlayerPosition.DEFENSIVE_MIDFIELDER -> PlayerRole.DEFENSIVE_MIDFIELDER
                else -> PlayerRole.UNKNOWN
            }

            val stats = player.getStatValue("goals")
            val ownGoals = player.getStatValue("ownGoals")
            val assists = player.getStatValue("goalAssist")
            val secondYellow = player.getStatValue("secondYellow")
            val minutesPlayed = player.getStatValue("minsPlayed")
            var yellowCards = player.getStatValue("yellowCard")
            // A sent-off player with no yellowCard stat takes the secondYellow count instead.
            // Example: yellowCard 0, redCard 1, secondYellow 1 gives yellowCards 1.
            if (yellowCards == 0 && player.getStatValue("redCard") > 0) {
                yellowCards = secondYellow
            }
            // The result is capped at 1. Example: redCard 1 plus secondYellow 1 is 2, stored as 1;
            // redCard 0 plus secondYellow 1 is also 1.
            val redCards = (player.getStatValue("redCard") + secondYellow).coerceAtMost(1)

            return SoccerMatchPlayerEntity(
                playerId = uuid,
                shirt = shirtNumberStr,
                firstName = firstName,
                lastName = lastName,
                fullName = name,
                knownName = player.getMatchName(),
                formationPlace = player.getStatValue("formationPlace"),
                position = role,
                goals = stats,
                ownGoals = ownGoals,
                assist = assists,
                minutesPlayed = minutesPlayed,
                yellowCards = yellowCards,
                redCards = redCards
            )
        }

        @JvmStatic
        fun parseFormation(home: Lineup?, away: Lineup?, stat: StatType): StatValue {
            // A missing lineup, missing stat or non-numeric value gives 0. Example: "12" becomes
            // 12, while "4-4-2" fails toIntOrNull and becomes 0.
            val homeStat = home?.getStat(stat)?.value?.toIntOrNull() ?: 0
            val awayStat = away?.getStat(stat)?.value?.toIntOrNull() ?: 0
            return StatValue(homeStat, awayStat)
        }

    }
}
