/*
 * Scrolls the calendar's match list to a clicked match, found by id among the current month item's
 * matches.
 */
package app.home.calendar

import app.match.Match
import app.match.MatchClickListener
import com.jalleria.home.calendar.views.match.CalendarView

class CalendarMatchClickListener(private val calendarView: CalendarView) : MatchClickListener {
    override fun onMatchClick(match: Match) {
        val matchesView = calendarView.binding.matchesView
        val matchId = match.id
        // A missing item or list, or an unknown id, gives -1. The range check then rejects it, so
        // nothing scrolls.
        val indexOfMatch = matchesView.item?.matches?.indexOfFirst { it.match.id == matchId } ?: -1
        if (indexOfMatch in 0 until (matchesView.item?.matches?.size ?: 0))
            matchesView.binding.matchesList.smoothScrollToPosition(indexOfMatch)
    }
}
