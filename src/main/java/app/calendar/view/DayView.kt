/*
 * A centered text view that shows the day of month for one date in a calendar grid, styled and
 * shown according to shared calendar LiveData. Setting date refreshes the label and the
 * visibility. While attached to a window, the view registers observers on the selected date,
 * decorators, month and show-other-months values it finds through CalendarViewLookup, and it
 * removes them on detach. A selected date marks the view checked, and onDraw paints the matching
 * decorators beneath the text.
 */
package app.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.clicks.LiveDataObserver
import com.google.android.gms.internal.pal.DateHelpers
import com.google.android.gms.internal.pal.CalendarViewLookup
import home.video.ObserverDispatcher
import widget.BaseTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DayView(context: Context) : BaseTextView(context, null, 0) {

    /**
     * The field is assigned before label is read because label formats the current date; a null
     * date clears the text and leaves visibility unchanged.
     */
    var date: Date? = null
        set(value) {
            field = value
            text = label
            Log.d("ttt","date : "+value+" - label: "+label)
            updateVisibility()
        }

    /**
     * The formatter is rebuilt from this value on each access, so a new locale shows in the label
     * the next time date is set.
     */
    var locale: Locale = Locale.getDefault()

    val selectedDateObserver = SelectedDateObserver()
    val dayDecoratorsObserver = ObserverDispatcher(this, 6)
    val monthDateObserver = app.newsdetails.ObserverDispatcher(this, 3)
    private val anotherMonthObserver = LiveDataObserver(this, 10)

    private val dateFormatter: SimpleDateFormat
        get() = SimpleDateFormat("d", locale)

    /**
     * Each of these getters looks the calendar up again on every access; when the view has no
     * calendar they return null, and the matching observer is then not registered.
     */
    private val selectedDateData: MutableLiveData<Date?>?
        get() = CalendarViewLookup.calendarOf(this)?.calendarLiveData?.selectedDate

    private val dayViewDecorators: MutableLiveData<List<DayViewDecorator>>?
        get() = CalendarViewLookup.calendarOf(this)?.calendarLiveData?.decorators

    private val monthDateData: MutableLiveData<Date?>?
        get() = CalendarViewLookup.calendarOf(this)?.calendarLiveData?.monthDate

    private val displayAnotherMonthData: MutableLiveData<Boolean?>?
        get() = CalendarViewLookup.calendarOf(this)?.calendarLiveData?.displayAnotherMonth

    private val label: String?
        get() = date?.let { dateFormatter.format(it) }

    init {
        gravity = Gravity.CENTER
    }

    fun setDayTextAppearance(styleResId: Int) {
        setTextAppearance(styleResId)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // observeForever is not tied to a lifecycle, so each registration here needs its
        // removeObserver in onDetachedFromWindow; a value that is already set is delivered at
        // once.
        selectedDateData?.observeForever(selectedDateObserver)
        dayViewDecorators?.observeForever(dayDecoratorsObserver)
        displayAnotherMonthData?.observeForever(anotherMonthObserver)
        monthDateData?.observeForever(monthDateObserver)
    }

    override fun onDetachedFromWindow() {
        displayAnotherMonthData?.removeObserver(anotherMonthObserver)
        monthDateData?.removeObserver(monthDateObserver)
        selectedDateData?.removeObserver(selectedDateObserver)
        dayViewDecorators?.removeObserver(dayDecoratorsObserver)
        super.onDetachedFromWindow()
    }

    // Hides days outside the displayed month unless other months are to be shown
    fun updateVisibility() {
        date?.let { day ->
            val month = monthDateData?.value ?: return
            val displayAnotherMonth = displayAnotherMonthData?.value ?: return
            visibility = if ((!displayAnotherMonth) && !DateHelpers.isSameMonth(month, day)) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onDraw(canvas: Canvas) {
        val day = date

        // A decorator is used only if both appliesTo and shouldDraw accept this view; with no
        // date, none is used.
        val matchingDecorators = this.dayViewDecorators?.value?.filter { day != null && it.appliesTo(this) && it.shouldDraw(this) }

        matchingDecorators?.forEach { it.decorate(this, canvas) }

        // Runs after the decorators so the day text is painted on top of them.
        super.onDraw(canvas)
    }

    /** Checks this day while it is the selected date. */
    inner class SelectedDateObserver : androidx.lifecycle.Observer<Date?> {
        override fun onChanged(value: Date?) {
            // Date equality compares exact milliseconds, so the selected value must carry this
            // day's exact timestamp; invalidate makes onDraw run again with the new checked state.
            isChecked = date != null && date == value
            invalidate()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
