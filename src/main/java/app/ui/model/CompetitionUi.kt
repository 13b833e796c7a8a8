/*
 * Display wrapper around a Competition, exposed to Java as plain fields.
 */
package app.ui.model

import app.competitions.Competition

/**
 * selected is mutable yet part of equals and hashCode, so changing it alters the hash.
 */
data class CompetitionUi(
    @JvmField val logo: Int,
    @JvmField var selected: Boolean,
    @JvmField val entity: Competition,
)
