/*
 * Holds a competition list, standings and match results keyed by Competition, and a separate flat
 * list of matches.
 */
package app.home4

import app.competitions.Competition
import app.category.MatchWithTicketEntity
import soccer.standings.SoccerStandingStage

data class HomeCalendarContent(
    val competitions: List<Competition>,
    val standings: Map<Competition, SoccerStandingStage>,
    val results: Map<Competition, List<MatchWithTicketEntity>>,
    val calendarMatches: List<MatchWithTicketEntity>,
)
