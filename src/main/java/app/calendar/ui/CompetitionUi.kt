/*
 * Pairs a competition entity with a logo string.
 */
package app.calendar.ui

import app.competitions.Competition

data class CompetitionUi(
    val logo: String,
    val entity: Competition,
)
