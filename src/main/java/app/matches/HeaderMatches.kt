/*
 * Match shown as current in the header, plus an optional previous one.
 */
package app.matches

import app.category.MatchWithTicketEntity

data class HeaderMatches(val currentMatch: MatchWithTicketEntity, val previousMatch: MatchWithTicketEntity?)
