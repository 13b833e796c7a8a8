/*
 * Wraps a match with its logo, date, time, slug, optional home button info and ticket entity.
 * Match members are delegated to the wrapped match, except formattedDate and matchStatusLabel,
 * which take this class's own constructor values.
 */
package app.calendar.ui

import app.category.MatchWithTicketEntity
import app.match.Match
import app.match.MatchUiImpl as MatchItem
import app.match.detail.HomeButtonInfo
import java.util.Date

data class CalendarMatchInfoUI(
    val match: MatchItem,
    val competitorLogo: String,
    val date: Date,
    val time: String,
    override val formattedDate: String,
    val homeButtonInfo: HomeButtonInfo?,
    val slug: String,
    val entity: MatchWithTicketEntity,
    override val matchStatusLabel: String,
) : Match by match
