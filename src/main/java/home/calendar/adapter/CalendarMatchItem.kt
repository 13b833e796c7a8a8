/*
 * Binds the calendar list row. bind wires the match and calendar-button listeners into
 * calendarView. bindState gives that view the StateMap that StateAdapter stores under this item's
 * unique id.
 */
package home.calendar.adapter

import app.calendar.holder.DayViewHolder
import app.calendar.ui.EventList
import app.match.MatchClickListener
import app.match.detail.CalendarMatchListener
import com.jalleria.home.R
import app.databinding.CalendarViewBinding as HomeCalendarListItemBinding

class CalendarMatchItem(item: EventList, private val onMatchClickListener: MatchClickListener, private val onCalendarButtonClickListener: CalendarMatchListener) : StatefulItem<EventList>(R.layout.home_calendar_list_item.toString(), item, R.layout.home_calendar_list_item) {
    override fun bind(holder: DayViewHolder, position: Int) {
        val ui: HomeCalendarListItemBinding = holder.binding as HomeCalendarListItemBinding
        ui.calendarView.onMatchClickListener = onMatchClickListener
        ui.calendarView.onCalendarButtonClickListener = onCalendarButtonClickListener
    }

    /**
     * StateAdapter calls this before its own super.bindHolder. The unique id is the layout id as
     * text, so all CalendarMatchItem instances read and write one shared StateMap.
     */
    override fun bindState(holder: DayViewHolder, stateMap: StateMap) {
        val ui: HomeCalendarListItemBinding = holder.binding as HomeCalendarListItemBinding
        ui.calendarView.state = stateMap
    }

}
