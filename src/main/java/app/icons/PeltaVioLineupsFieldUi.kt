/*
 * Groups home and away players as lists of player lists, together with a flag for which side is
 * shown, and compares by all three fields.
 */
package app.icons

data class PeltaVioLineupsFieldUi(
    val isHomeTeam: Boolean,
    val homePlayers: List<List<PlayerItem>>,
    val awayPlayers: List<List<PlayerItem>>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PeltaVioLineupsFieldUi) return false
        if (isHomeTeam != other.isHomeTeam) return false
        if (homePlayers != other.homePlayers) return false
        if (awayPlayers != other.awayPlayers) return false
        return true
    }

    override fun hashCode(): Int {
        // The flag seeds the hash as 1 or 0, and each list's hash is then folded in by multiplying
        // by 31, so swapping home and away changes the hash.
        var result = if (isHomeTeam) 1 else 0
        result = 31 * result + homePlayers.hashCode()
        result = 31 * result + awayPlayers.hashCode()
        return result
    }
}
