/*
 * Styles every calendar day cell with the calendar day text colour, 18-size text and a bold font.
 * All of this happens as a side effect of appliesTo, which claims every day.
 */
package app.home.calendar

import android.graphics.Canvas
import app.calendar.view.DayView
import app.calendar.view.DayViewDecorator
import app.ui.dpToPxInt
import com.jalleria.home.R

/**
 * Only appliesTo does any work; every other hook is a no-op.
 */
internal class DefaultDayDecorator : DayViewDecorator {

    override fun appliesTo(dayView: DayView) = with(dayView) {
        setTextColor(context.dpToPxInt(R.color.calendar_day_text_color))
        textSize = 18f
        // The bold font is looked up again on each call, once for each day cell checked.
        typeface = androidx.core.content.res.ResourcesCompat.getFont(dayView.context, R.font.font_bold)
        // Returning true makes this decorator apply to any day passed in.
        true
    }

    override fun beforeUncheck(dayView: DayView) {
    }

    override fun beforeBackgroundReset(dayView: DayView) {
    }

    override fun shouldDraw(dayView: DayView) = false

    override fun decorate(dayView: DayView, canvas: Canvas) {
    }

    override fun draw(dayView: DayView, canvas: Canvas, x: Int, y: Int) {

    }

    override fun onAttach(dayView: DayView) {

    }
}
