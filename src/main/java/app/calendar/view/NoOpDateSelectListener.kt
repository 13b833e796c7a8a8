package app.calendar.view

import java.util.Date

/**
 * Ignores every date selection; NO_OP is the shared instance WeekView starts with.
 */
class NoOpDateSelectListener : Function2<Date, Int, Unit> {
    override fun invoke(day: Date, weekNumber: Int) {}
    companion object{
        val NO_OP = NoOpDateSelectListener()
    }
}
