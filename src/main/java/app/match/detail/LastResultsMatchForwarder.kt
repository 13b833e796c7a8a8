/*
 * Forwards match clicks to the view's onMatchClickListener, read at each call; nothing happens
 * while it is null.
 */
package app.match.detail

import com.jalleria.home.calendar.views.CalendarLastResultsView
import app.match.Match
import app.match.MatchClickListener

class LastResultsMatchForwarder(
    private val view: CalendarLastResultsView
) : MatchClickListener {

    override fun onMatchClick(match: Match) {
        view.onMatchClickListener?.onMatchClick(match)
    }
}
