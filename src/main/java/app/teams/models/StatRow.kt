package app.teams.models

import java.io.Serializable

// contestantName and matchName are required but not kept.
class StatRow(
    val id: String,
    val contestantId: String,
    contestantName: String,
    val firstName: String,
    val lastName: String,
    matchName: String,
    val juventusName: String,
    val portraitImage: String,
    val role: String,
    val squadNumber: Int,
): Serializable {
    // The stats layer's names for [contestantId] and [id]
    val teamId get() = contestantId
    val playerId get() = id
}
