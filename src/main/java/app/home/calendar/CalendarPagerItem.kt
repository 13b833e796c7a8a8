/*
 * Pager list item for one calendar month. It gives its month view a listener that scrolls to a
 * clicked match.
 */
package app.home.calendar

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.calendar.ui.HomeCalendarMonthUi
import com.jalleria.home.R
import com.jalleria.home.calendar.views.match.CalendarView
import app.databinding.CalendarMonthItemBindingImpl as HomeCalendarPagerItemListBinding

class CalendarPagerItem(
  item: HomeCalendarMonthUi,
  calendarView: CalendarView,
  id: String
) : ListItem<HomeCalendarMonthUi>(id, item, R.layout.home_calendar_pager_item_list) {
  /**
   * One listener per pager item, reused by every bind of that item.
   */
  private val matchClickListener: CalendarMatchClickListener = CalendarMatchClickListener(calendarView)
  override fun bind(holder: DayViewHolder, position: Int) {
    (holder.binding as HomeCalendarPagerItemListBinding).monthItemView.onMatchClickListener = matchClickListener
  }

  /**
   * Returns the same constant payload whatever item is passed in.
   */
  override fun getChangePayload(item: ListItem<*>) = "IS_FAVORITE"
}
