/*
 * Holds the list of teams and the selected team, and is marked java.io.Serializable.
 */
package app.home.model

import app.competitions.Team
import java.io.Serializable

data class TeamsInfo(
    val teams: List<Team>,
    val selectedTeam: Team
) : Serializable
