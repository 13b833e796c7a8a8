package app.calendar.view

import android.graphics.Canvas

/**
 * A decoration of the month widget's days: the day views run the hooks when the decorator list
 * changes and draw with it, the month view draws over the days.
 */
interface DayViewDecorator {
    fun appliesTo(dayView: DayView): Boolean
    fun shouldDraw(dayView: DayView): Boolean
    fun onAttach(dayView: DayView)
    fun beforeUncheck(dayView: DayView)
    fun beforeBackgroundReset(dayView: DayView)
    fun decorate(dayView: DayView, canvas: Canvas)
    fun draw(dayView: DayView, canvas: Canvas, x: Int, y: Int)
}
