/*
 * Groups display-ready competitions under a single team id.
 */
package app.ui.model

data class PlayerCompetitionsUi(
    val teamId: String,
    val competitions: List<CompetitionUi>
)
