/*
 * Plain value pairing a team list, one selected team and a competition list.
 */
package app.standings2

import app.competitions.Competition
import app.competitions.Team

data class StandingsContainerModelUi(
    val teams: List<Team>,
    val selectedTeam: Team,
    val competitions: List<Competition>
)
