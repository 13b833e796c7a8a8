package app.entity

import java.io.Serializable

/** One team's lineup: formation, starters and substitutes. */
data class PlayerStats(
    val formation: String?,
    val starting: List<SoccerMatchPlayerEntity>,
    val substitutes: List<SoccerMatchPlayerEntity>,
) : Serializable
