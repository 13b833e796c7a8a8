/*
 * Creates a week row for a month and appends it to the parent; choosing a day stores the date and
 * week number in the month's shared LiveData.
 */
package app.calendar.view

import android.view.ViewGroup
import com.galvimex.widget.calendar.MonthView

class WeekRowFactory(val monthView: MonthView) : Function1<ViewGroup, Unit> {
    override fun invoke(parent: ViewGroup) {
        val dayView = WeekView(
                monthView.context,
                monthView.headerStyleRes,
                monthView.dayStyleRes
        )
        dayView.onDateSelectedListener = { date, week ->
            monthView.calendarLiveData.selectedDate.value = date
            monthView.calendarLiveData.selectedWeekNumber.value = week
        }
        // The -1 width is MATCH_PARENT.
        parent.addView(dayView, -1, monthView.weekHeight)
    }

}
