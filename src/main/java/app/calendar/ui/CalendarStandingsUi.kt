/*
 * Holds a titled list of standings rows for one competition id.
 */
package app.calendar.ui

import app.standings.StandingsUi

data class CalendarStandingsUi(
    val title: String,
    val competitionId: String,
    val standings: List<StandingsUi>,
)
