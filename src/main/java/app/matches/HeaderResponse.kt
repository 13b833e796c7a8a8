/*
 * Everything the match header needs: matches, results per competition, current and available
 * teams, current and last match, and events.
 */
package app.matches

import app.category.MatchEvent
import app.category.MatchWithTicketEntity
import app.competitions.Competition
import app.competitions.Team

data class HeaderResponse(
    val matches: List<MatchWithTicketEntity>,
    val results: Map<Competition, List<MatchWithTicketEntity>>,
    val currentTeam: Team,
    val teams: List<Team>,
    val currentMatch: MatchWithTicketEntity,
    val lastMatch: MatchWithTicketEntity?,
    val events: List<MatchEvent>,
)
