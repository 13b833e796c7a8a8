/*
 * Passes competition clicks and selections on to the view's competitionClickListener, and does
 * nothing while that listener is null.
 */
package app.match.detail

import com.jalleria.home.calendar.views.CalendarCompetitionsView
import app.injection.CompetitionClickListener

class CompetitionIdForwarder(
    private val view: CalendarCompetitionsView
) : CompetitionClickListener {

    /**
     * The listener is read at call time, so a listener set on the view later still receives
     * clicks.
     */
    override fun onCompetitionClick(competitionId: String) {
        view.competitionClickListener?.onCompetitionClick(competitionId)
    }

    override fun onCompetitionSelected(competitionId: String) {
        view.competitionClickListener?.onCompetitionSelected(competitionId)
    }
}
