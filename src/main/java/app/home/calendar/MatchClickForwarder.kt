/*
 * Forwards a clicked calendar match item to the month view's match click listener, when one is
 * set.
 */
package app.home.calendar

import app.calendar.holder.ItemHolder
import app.calendar.ui.CalendarMatchInfoUI
import app.match.Match
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView

class MatchClickForwarder(
    private val monthMatchesView: CalendarMonthMatchesView
) : Function1<ItemHolder<CalendarMatchInfoUI>, Unit> {

    override fun invoke(item: ItemHolder<CalendarMatchInfoUI>) {
        // The cast to Match throws if the held item is not a Match. If there is no listener, the
        // click is dropped.
        monthMatchesView.onMatchClickListener?.onMatchClick(item.item as Match)
    }
}
