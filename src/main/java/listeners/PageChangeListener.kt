package listeners

import androidx.viewpager2.widget.ViewPager2
import com.jalleria.home.calendar.views.CalendarCompetitionsView

/** The competitions cell's pager: the competition shown is kept in the cell's state, so a rebuilt cell opens on it. */
class PageChangeListener(private val view: CalendarCompetitionsView) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val competition = view.item?.competitions?.getOrNull(position) ?: return
        view.state?.set(competition.entity.id, CalendarCompetitionsView.SELECTED_COMPETITION_KEY)
    }
}
