/*
 * A row of seven DayViews that measures them as equal tiles across its width and lays them out in
 * order, reversed under a right-to-left locale. Every day shares one click listener. WeekRowBinder
 * sets weekNumber, weekStartMillis and the day dates after creation, and onDateSelectedListener
 * starts as a no-op so it is never null.
 */
package app.calendar.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.clicks.ViewClickListener
import androidx.core.text.TextUtilsCompat
import java.util.Date
import java.util.Locale

class WeekView(
        context: Context,
        val currentMonthAppearance: Int,
        val otherMonthAppearance: Int
) : ViewGroup(context, null, 0) {

    val dayClickListener =  ViewClickListener(this,12)
    var weekNumber: Int = DEFAULT_WEEK
    var onDateSelectedListener: (Date, Int) -> Unit = NoOpDateSelectListener.NO_OP

    /**
     * Start of the week in epoch milliseconds; it stays 0 until a binder sets it.
     */
    var weekStartMillis: Long = 0

    init {
        for (weekCount in 0..<7) {
            val dayView = DayView(context)
            dayView.setOnClickListener(dayClickListener)
            addView(dayView)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 0
        val thisWidth = width

        // right and left are the next free edges for right-to-left and left-to-right placement;
        // each child is placed against one of them and moves it inward. Example in right-to-left
        // with width 700 and tiles of 100: child 0 spans 600 to 700, child 1 spans 500 to 600.
        var right = thisWidth
        var left = 0
        val count = this.childCount
        for (i in 0..<count) {
            val child = this.getChildAt(i)
            val measuredWidth = child.getMeasuredWidth()
            val measuredHeight = child.getMeasuredHeight()

            val locale = Locale.getDefault()
            // 1 is the right-to-left layout direction
            if (TextUtilsCompat.getLayoutDirectionFromLocale(locale) == 1) {
                val childLeft = right - measuredWidth
                child.layout(childLeft, top, right, top + measuredHeight)
                right = childLeft
            } else {
                val childRight = left + measuredWidth
                child.layout(left, top, childRight, top + measuredHeight)
                left = childRight
            }

            // After every seventh child the next row starts one child height lower with both edges
            // reset; the seven children from init make a single row.
            if (i % 7 == 6) {
                top += measuredHeight
                right = thisWidth
                left = 0
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        // AT_MOST and EXACTLY both pass this check, and the given size is used in full either way.
        if (widthMode == View.MeasureSpec.UNSPECIFIED || heightMode == View.MeasureSpec.UNSPECIFIED) {
            throw  IllegalStateException("CalendarPagerView should never be left to decide it's size")
        }

        // Integer division can leave up to six pixels unused, and the last tile absorbs them:
        // width 1000 gives tiles of 142 and a last tile of 1000 - 852 = 148.
        val tileWidth = width / 7

        setMeasuredDimension(width, height)

        val count = this.childCount
        for (i in 0..<count) {
            val child = getChildAt(i)

            // The last day takes the remaining width
            val childWidthMeasureSpec: Int = if (i == 6) {
                View.MeasureSpec.makeMeasureSpec(width - tileWidth * 6, View.MeasureSpec.EXACTLY)
            } else {
                View.MeasureSpec.makeMeasureSpec(tileWidth, View.MeasureSpec.EXACTLY)
            }
            // Each day gets exactly the full row height.
            val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }
    }


    companion object {
        const val DEFAULT_WEEK = 0
    }
}
