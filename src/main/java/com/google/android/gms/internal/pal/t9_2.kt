package com.google.android.gms.internal.pal

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import app.matches.entities.MatchTime
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

/** R8-merged helper class: the app's date and number helpers the code calls, and DrawableCompat's tint. */
object t9_2 {
    /** Clears the time of day: midnight of the calendar's day. */
    @JvmStatic
    fun G(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /** Midnight of the date's day. */
    @JvmStatic
    fun F(date: Date): Date = Calendar.getInstance().apply { time = date; G(this) }.time

    /** Midnight of the first day of the date's month. */
    @JvmStatic
    fun n(date: Date): Date =
        Calendar.getInstance().apply { time = date; G(this); set(Calendar.DAY_OF_MONTH, 1) }.time

    /** Midnight of the last day of the date's month. */
    @JvmStatic
    fun j(date: Date): Date = Calendar.getInstance().apply {
        time = date
        G(this)
        set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    }.time

    /** Whether both dates fall in the same month of the same year. */
    @JvmStatic
    fun u(first: Date, second: Date): Boolean {
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
    }

    /** Float rounded to the nearest Int. */
    @JvmStatic
    fun y(value: Float): Int = value.roundToInt()

    /** Double rounded to the nearest Int. */
    @JvmStatic
    fun x(value: Double): Int = value.roundToInt()

    /** DrawableCompat.setTint. */
    @JvmStatic
    fun E(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)

    /** A live match's clock: "63'", or "90+3'" in added time. */
    @JvmStatic
    fun k(time: MatchTime): String =
        if (time.additionalMinutesValue > 0) "${time.mainMinutesValue}+${time.additionalMinutesValue}'" else "${time.mainMinutesValue}'"

    /** The given id, or the fallback when it is null or empty (a section's forced team, else the men's). */
    @JvmStatic
    fun q(value: String?, fallback: String): String = if (value.isNullOrEmpty()) fallback else value
}
