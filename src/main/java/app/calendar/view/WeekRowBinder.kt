/*
 * Binds one week row: given the row position and a WeekView, it computes the week's first day from
 * startDate and gives each child DayView its date and a month-based text appearance.
 */
package app.calendar.view

import android.util.Log
import com.google.android.gms.internal.pal.DateHelpers
import java.util.Calendar
import java.util.Date

class WeekRowBinder(
        val startDate: Date,
        val thisMonthDate: Date
) : Function2<Any?, Any?, Unit> {
    override fun invoke(arg1: Any?, arg2: Any?) {
        // Both casts throw ClassCastException if the position is not a Number or the view is not a
        // WeekView.
        val pos: Int = (arg1 as Number).toInt()

        val weekView = arg2 as WeekView
        weekView.weekNumber = pos


        val weekCal = Calendar.getInstance()
        weekCal.time = startDate
        // Adding days through Calendar keeps dates right across month ends; for example, position
        // 2 is startDate plus 14 days.
        weekCal.add(Calendar.DATE, pos * 7)

        val week = weekCal.time
        Log.d("ttt","week: "+week)

        weekView.weekStartMillis = DateHelpers.startOfDay(week).time

        val d = weekView.childCount
        for (i in 0..<d) {
            val dayView = weekView.getChildAt(i)
            // Day i is i calendar days after the week start, so a day of 23 or 25 hours
            // still lands on the right date.
            val day = Calendar.getInstance().apply { timeInMillis = weekView.weekStartMillis; add(Calendar.DATE, i) }.time
            (dayView as DayView).date = day
            weekView.apply {
                // Days in thisMonthDate's month get the current-month appearance, and all others
                // get the other-month one.
                dayView.setDayTextAppearance(if (DateHelpers.isSameMonth(thisMonthDate, day)) currentMonthAppearance else otherMonthAppearance)
            }
        }
    }

}
