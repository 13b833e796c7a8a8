/*
 * Draws a white circle behind the calendar day cell whose date is today. The constructor turns the
 * circle drawable into a bitmap once, and decorate scales that same bitmap into a centred square
 * each time it draws. appliesTo and shouldDraw both compare the cell's date with the start of the
 * current day, taken from exactTime; the other decorator callbacks do nothing.
 */
package app.home.calendar

import com.jalleria.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import app.calendar.view.DayView
import app.calendar.view.DayViewDecorator
import app.config2.ExactTime
import androidx.core.content.ContextCompat
import com.google.android.gms.internal.pal.DateHelpers
import java.util.Date
import kotlin.math.min

class TodayDecorator(
    private val exactTime: ExactTime,
    context: Context
) : DayViewDecorator {
    private val todayBitmap: Bitmap?
    private val bounds = Rect()
    private val paint = Paint()

    init {
        // The drawable must exist and report a positive intrinsic width and height, because the !!
        // throws on a missing drawable and Bitmap.createBitmap rejects sizes of zero or below.
        todayBitmap = ContextCompat.getDrawable(context, R.drawable.circle_white)!!
            .let { drawable ->
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return@let bitmap
            }
    }

    override fun onAttach(dayView: DayView) = Unit

    override fun beforeUncheck(dayView: DayView) = Unit

    override fun beforeBackgroundReset(dayView: DayView) = Unit

    override fun decorate(dayView: DayView, canvas: Canvas) {
        val width = dayView.measuredWidth
        val height = dayView.measuredHeight
        // The circle uses the shorter side so it stays round: for a 120 by 100 cell, size is 100
        // and the bounds become left 10, top 0, right 110, bottom 100.
        val size = min(width, height)
        todayBitmap?.apply {
            bounds.left = (width - size) / 2
            bounds.top = (height - size) / 2
            bounds.bottom = bounds.top + size
            bounds.right = bounds.left + size
            canvas?.drawBitmap(todayBitmap, null, bounds, paint)
        }
    }

    override fun draw(dayView: DayView, canvas: Canvas, x: Int, y: Int) = Unit

    override fun shouldDraw(dayView: DayView): Boolean {
        // This matches only when the cell's date equals that start-of-day instant to the
        // millisecond. A null date gives null, which never equals the Long, so undated cells are
        // skipped.
        return dayView.date?.time == DateHelpers.startOfDay(Date(exactTime.currentTimeMillis())).time
    }

    override fun appliesTo(dayView: DayView): Boolean {
        return dayView.date?.time == DateHelpers.startOfDay(Date(exactTime.currentTimeMillis())).time
    }
}
