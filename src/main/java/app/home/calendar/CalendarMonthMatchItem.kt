/*
 * List item for one calendar match row. Clicks on its label text go to a MultiSourceClickListener
 * built from the item and the month view.
 */
package app.home.calendar

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import app.calendar.ui.CalendarMatchInfoUI as CalendarMatchInfoUi
import app.news.list.MultiSourceClickListener
import com.jalleria.home.R
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView
import app.databinding.MatchInfoBinding as HomeCalendarMonthMatchItemViewBinding

class CalendarMonthMatchItem(
    item: CalendarMatchInfoUi,
    onClick: MatchClickForwarder?,
    monthMatchesView: CalendarMonthMatchesView,
    id: String
) :
    ListItem<CalendarMatchInfoUi>(id, item, R.layout.home_calendar_month_match_item_view, onClick) {

  /**
   * Created once per list item, so every bind attaches this same listener instance.
   */
  private val clickHandler = MultiSourceClickListener(1, item, monthMatchesView)

  /**
   * The binding is cast to the match info binding. A holder whose binding has another type throws
   * ClassCastException.
   */
  override fun bind(holder: DayViewHolder, position: Int) {
    (holder.binding as HomeCalendarMonthMatchItemViewBinding).labelText.setOnClickListener(clickHandler)
  }
}
