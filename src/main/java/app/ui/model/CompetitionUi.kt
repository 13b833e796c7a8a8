package app.ui.model

import app.competitions.Competition

/**
 * selected is a var included in equals and hashCode, so toggling it changes equality.
 */
data class CompetitionUi(
    val logo: Int,
    var selected: Boolean,
    val entity: Competition,
)
