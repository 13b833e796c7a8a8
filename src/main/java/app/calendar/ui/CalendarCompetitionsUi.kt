/*
 * Groups one team's competitions with their standings and results, each keyed by competition, plus
 * a nullable initial competition.
 */
package app.calendar.ui

import app.competitions.Competition

data class CalendarCompetitionsUi(
    val teamId: String,
    val competitions: List<CompetitionUi>,
    val standings: Map<Competition, CalendarStandingsUi>,
    val results: Map<Competition, CalendarMatchesUi>,
    val initialCompetition: Competition?,
)
