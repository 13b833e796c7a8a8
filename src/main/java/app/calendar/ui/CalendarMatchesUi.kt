/*
 * Holds a titled list of matches for one competition id.
 */
package app.calendar.ui

import app.match.Match

class CalendarMatchesUi(
    val title: String,
    val competitionId: String,
    val matches: List<Match>,
)
