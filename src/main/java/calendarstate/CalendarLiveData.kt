package calendarstate

import androidx.lifecycle.s_2
import app.calendar.view.DayViewDecorator
import java.util.Date

/** The month widget's state, shared by the month view and its day views. */
class CalendarLiveData {
    val selectedDate = s_2<Date?>()
    val selectedWeekNumber = s_2<Int>()
    val showWeekNumbers = s_2<Boolean>()
    val currentDate = s_2<Date?>()
    val decorators = s_2<List<DayViewDecorator>>()
    val monthDate = s_2<Date?>()
    val displayAnotherMonth = s_2<Boolean?>()
}
