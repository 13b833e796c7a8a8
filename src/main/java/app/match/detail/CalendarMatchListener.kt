package app.match.detail

import app.category.MatchWithTicketEntity

/** Told which button a home match header's match was tapped with (live audio, match centre, MVP, tickets). */
interface CalendarMatchListener {
    fun onButtonClick(button: HomeButtonInfo, match: MatchWithTicketEntity)
}
