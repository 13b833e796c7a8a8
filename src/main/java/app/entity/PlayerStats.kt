package app.entity

import java.io.Serializable

/** One team's lineup: formation, starters and substitutes. */
data class PlayerStats(
    val formation: String?,
    val starting: List<SoccerMatchPlayerEntity>,
    val substitutes: List<SoccerMatchPlayerEntity>,
) : Serializable {
    // The lineup screens' names (LineupMapper): the starters on the pitch, the substitutes on the bench
    val pitch get() = starting
    val bench get() = substitutes
}
