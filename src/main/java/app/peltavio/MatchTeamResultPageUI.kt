/*
 * Holds a team name, logo and match list, each nullable.
 */
package app.peltavio

import app.match.Match

data class MatchTeamResultPageUI(
    val teamName: String?,
    val teamsMatches: List<Match>?,
    val logo: String?
)
