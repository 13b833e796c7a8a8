package callbacks

import app.calendar.ui.CalendarCompetitionsUi
import com.jalleria.home.calendar.views.CalendarCompetitionsView

/**
 * A list's commit callback (an R8 lambda group, run once a submitted list is applied), chosen by kind. Kind 12: the
 * competitions cell's pages are in; it opens the one kept in its state, else the initial competition.
 */
class CommitRunnable(private val kind: Int, private val target: Any?, private val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            12 -> {
                val view = target as CalendarCompetitionsView
                val data = payload as CalendarCompetitionsUi
                val id = view.state?.get(CalendarCompetitionsView.SELECTED_COMPETITION_KEY) ?: data.initialCompetition?.id
                val index = data.competitions.indexOfFirst { it.entity.id == id }
                if (index >= 0) view.binding.viewPager.setCurrentItem(index, false)
            }
        }
    }
}
