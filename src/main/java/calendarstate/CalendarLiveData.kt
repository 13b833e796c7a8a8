package calendarstate

import androidx.lifecycle.MutableLiveData
import app.calendar.view.DayViewDecorator
import java.util.Date

/** The month widget's state, shared by the month view and its day views. */
class CalendarLiveData {
    val selectedDate = MutableLiveData<Date?>()
    val selectedWeekNumber = MutableLiveData<Int>()
    val showWeekNumbers = MutableLiveData<Boolean>()
    val currentDate = MutableLiveData<Date?>()
    val decorators = MutableLiveData<List<DayViewDecorator>>()
    val monthDate = MutableLiveData<Date?>()
    val displayAnotherMonth = MutableLiveData<Boolean?>()
}
