/*
 * Describes one player in a lineup: identity, shirt number, match events such as goals, cards and
 * substitutions, an optional grid slot on the field, a role and team ids.
 */
package app.icons

import java.io.Serializable

data class PlayerItem(
    val playerId: String?,
    val name: String?,
    val shirtNumber: String?,
    val icon: String?,
    val goals: Int,
    val ownGoals: Int,
    val yellowCards: Int,
    val redCards: Int,
    val isSubstitutedIn: Boolean,
    val isSubstitutedOut: Boolean,
    val subTime: String?,
    val subPlayerName: String?,
    val lineupPosition: FieldPosition?,
    val position: PlayerRole,
    val selfUrl: String,
    val teamId: String?,
    val optaTeamId: String?,
) {
    /**
     * As a plain class rather than a data class, it needs the hand-written equals, hashCode and
     * toString below to compare and print by line and column.
     */
    class FieldPosition(
        val line: Int,
        val column: Int
    ): Serializable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FieldPosition) return false
            if (line != other.line) return false
            if (column != other.column) return false
            return true
        }

        override fun hashCode(): Int {
            var result = line
            result = 31 * result + column
            return result
        }

        override fun toString(): String {
            return "FieldPosition(line=$line, column=$column)"
        }
    }
}
