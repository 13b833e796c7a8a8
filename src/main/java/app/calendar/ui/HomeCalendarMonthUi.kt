package app.calendar.ui

import app.calendar.view.DayViewDecorator

/**
 * As a data class, equality compares date, the matches list and the decorators list.
 */
data class HomeCalendarMonthUi(
    val date: Long,
    val matches: List<CalendarMatchInfoUI>,
    val decorators: List<DayViewDecorator>,
) {
    /** The month's start, as the calendar's pager names it. */
    val timestamp: Long get() = date
}
