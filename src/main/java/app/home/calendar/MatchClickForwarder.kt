package app.home.calendar

import app.calendar.holder.ItemHolder
import app.match.Match
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView

class MatchClickForwarder(
    private val monthMatchesView: CalendarMonthMatchesView
) : Function1<ItemHolder, Unit> {

    /**
     * item.item must be a Match; any other type throws ClassCastException.
     */
    override fun invoke(item: ItemHolder) {
        monthMatchesView.onMatchClickListener?.onMatchClick(item.item as Match)
    }
}
