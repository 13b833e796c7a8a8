/*
 * Passes match clicks to the view's competitionClickListener, read at each call; while it is null,
 * clicks are dropped.
 */
package app.match.detail

import com.jalleria.home.calendar.views.CalendarCompetitionsView
import app.match.Match
import app.match.MatchClickListener

class CompetitionMatchForwarder(
    private val view: CalendarCompetitionsView
) : MatchClickListener {

    override fun onMatchClick(match: Match) {
        view.competitionClickListener?.onMatchClick(match)
    }
}
