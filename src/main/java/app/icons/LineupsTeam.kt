/*
 * Holds one team's lineup, with an optional formation and the players on the pitch and on the
 * bench, and compares and hashes by all three fields.
 */
package app.icons

data class LineupsTeam(
    val formation: String?,
    val pitch: List<PlayerItem>,
    val bench: List<PlayerItem>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineupsTeam) return false
        if (formation != other.formation) return false
        if (pitch != other.pitch) return false
        if (bench != other.bench) return false

        return true
    }

    override fun hashCode(): Int {
        // A null formation hashes as 0.
        var result = formation?.hashCode() ?: 0
        result = 31 * result + pitch.hashCode()
        result = 31 * result + bench.hashCode()
        return result
    }
}
