package com.google.android.gms.internal.pal

import app.matches.entities.MatchTime
import java.util.Calendar
import java.util.Date

/** R8-merged helper class: the app's date and match-time helpers the code calls. */
object DateHelpers {
    /** Clears the time of day: midnight of the calendar's day. */
    @JvmStatic
    fun clearTime(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /** Midnight of the date's day. */
    @JvmStatic
    fun startOfDay(date: Date): Date = Calendar.getInstance().apply { time = date; clearTime(this) }.time

    /** Midnight of the first day of the date's month. */
    @JvmStatic
    fun firstDayOfMonth(date: Date): Date =
        Calendar.getInstance().apply { time = date; clearTime(this); set(Calendar.DAY_OF_MONTH, 1) }.time

    /** Midnight of the last day of the date's month. */
    @JvmStatic
    fun lastDayOfMonth(date: Date): Date = Calendar.getInstance().apply {
        time = date
        clearTime(this)
        set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    }.time

    /** Whether both dates fall in the same month of the same year. */
    @JvmStatic
    fun isSameMonth(first: Date, second: Date): Boolean {
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
    }

    /** A live match's clock: "63'", or "90+3'" in added time. */
    @JvmStatic
    fun clockText(time: MatchTime): String =
        if (time.additionalMinutesValue > 0) "${time.mainMinutesValue}+${time.additionalMinutesValue}'" else "${time.mainMinutesValue}'"

    /** The given id, or the fallback when it is null or empty (a section's forced team, else the men's). */
    @JvmStatic
    fun orDefault(value: String?, fallback: String): String = if (value.isNullOrEmpty()) fallback else value
}
