/*
 * Holds one match, a nullable lastMatch, a team list with the selected team, and a list of match
 * events.
 */
package app.home4

import app.category.MatchEvent
import app.category.MatchWithTicketEntity
import app.competitions.Team

data class HomeCalendarHeader(
    val match: MatchWithTicketEntity,
    val lastMatch: MatchWithTicketEntity?,
    val teams: List<Team>,
    val selectedTeam: Team,
    val events: List<MatchEvent>,
)
