/*
 * A month calendar view inflates a header row and a vertical container of week rows, reads style,
 * locale and first-day options from XML attributes, and keeps its state in a shared
 * CalendarLiveData. selectDate works out how many rows the month spans, adds or removes rows to
 * match, binds each row by position, and records which row holds the current date as the selected
 * week. onDraw walks every DayView in those rows and lets each decorator draw at the day's offset
 * inside this view. setWeekTopTranslation slides rows and header by an animation fraction tied to
 * that selected week.
 */
package com.galvimex.widget.calendar

import app.calendar.view.DayViewDecorator
import calendarheader.HeaderDecorator
import calendarheader.HeaderWeekView
import calendarstate.CalendarLiveData
import calendarstate.CalendarViewModel
import app.calendar.view.DayView
import app.calendar.view.WeekRowBinder
import app.calendar.view.WeekRowFactory
import app.calendar.view.WeekView
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalleria.R
import com.google.android.gms.internal.pal.DateHelpers
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MonthView : ConstraintLayout, CalendarViewModel {

    /**
     * Setting it later forwards the value to the header row.
     */
    var headerDecorator: HeaderDecorator? = null
        set(value) {
            field = value
            headerWeekView.headerDecorator = value
        }

    override val calendarLiveData: CalendarLiveData = CalendarLiveData()

    /**
     * Assumes the first child of the header container is the HeaderWeekView added in the
     * constructor; any other child there makes the cast throw.
     */
    private val headerWeekView: HeaderWeekView
        get() = headerContainer.getChildAt(0) as HeaderWeekView

    /**
     * Falls back to row 0 while no week has been selected.
     */
    private val selectedWeekNumber: Int
        get() = calendarLiveData.selectedWeekNumber.value ?: 0

    private val headerContainer: FrameLayout
    private val weeksContainer: LinearLayout

    /**
     * Row height in pixels: 44 dp scaled by the system density, e.g. 88 px at density 2.0.
     */
    var weekHeight: Int =
        (44 * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * Row count from the last selectDate; 5 until then.
     */
    private var weekCount: Int = 5
    var headerStyleRes = R.style.RA_MonthView_Header
    var dayStyleRes = R.style.RA_MonthView_Day
    private var weekStyleRes = R.style.RA_MonthView_Week
    private var showWeekNumbers: Boolean = false
    private var showWeekdayHeader: Boolean = false
    private var locale: Locale = Locale.getDefault()
    private var firstDayOfWeek: Int = Calendar.SUNDAY

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Header row height: 25 dp converted to pixels with the system density.
        val weekViewHeight: Int = (25 * Resources.getSystem().displayMetrics.density).toInt()
        LayoutInflater.from(context).inflate(R.layout.ra_calendar_month_view, this, true)
        headerContainer = requireViewById<FrameLayout>(R.id.ra_calendar_header_container)
        weeksContainer = requireViewById<LinearLayout>(R.id.ra_calendar_view_weeks)

        // Each attribute defaults to the current property value when absent; the typed array is
        // recycled once every value is read.
        this.context.obtainStyledAttributes(attrs, R.styleable.MonthView).apply {
            headerStyleRes = getResourceId(R.styleable.MonthView_headerStyle, headerStyleRes)
            dayStyleRes = getResourceId(R.styleable.MonthView_dayStyle, dayStyleRes)
            weekStyleRes = getResourceId(R.styleable.MonthView_weekStyle, weekStyleRes)
            showWeekNumbers = getBoolean(R.styleable.MonthView_showWeekNumbers, showWeekNumbers)
            showWeekdayHeader = getBoolean(R.styleable.MonthView_showWeekdays, showWeekdayHeader)
            calendarLiveData.showWeekNumbers.value = showWeekNumbers
            getString(R.styleable.MonthView_locale)?.let {
                locale = Locale(it)
            }
            // Only 1..7, the Calendar.SUNDAY to SATURDAY range, is accepted; the -1 default or a
            // value such as 0 or 8 falls back to the locale's first weekday.
            getInteger(R.styleable.MonthView_firstDay, -1).also {
                firstDayOfWeek = if (it in 1..7) {
                    it
                } else {
                    Calendar.getInstance(locale).firstDayOfWeek
                }
            }
            recycle()
        }

        val weekView = HeaderWeekView(
            context = context,
            locale = locale,
            firstDayOfWeek = firstDayOfWeek
        ).apply {
            headerDecorator = this@MonthView.headerDecorator
            headerContainer.addView(this, LayoutParams.MATCH_PARENT, weekViewHeight)
        }

        // Layouts skip onDraw by default; clearing this flag lets the decorators draw.
        setWillNotDraw(false)
    }

    /**
     * Uses the present moment when no current date is set.
     */
    private val currentDate: Date
        get() = calendarLiveData.currentDate.value ?: Date()

    fun selectDate(date: Date) {
        calendarLiveData.selectedDate.value = DateHelpers.startOfDay(date)

        val maxDate: Date = DateHelpers.lastDayOfMonth(date)
        val minDate: Date = DateHelpers.firstDayOfMonth(date)

        // With firstDayOfWeek set on the calendar, setting DAY_OF_WEEK moves back to the start of
        // the week that holds the month's first day.
        val firstWeekStart: Date = Calendar.getInstance().let { calendar ->
            calendar.firstDayOfWeek = firstDayOfWeek
            calendar.time = minDate
            calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
            DateHelpers.clearTime(calendar)
            calendar.time
        }
        // The last row always ends on a Saturday of a Sunday-first week; e.g. a 30-day month
        // starting on a Wednesday, Sunday-first, runs from 3 days before the 1st to 2 days after
        // the 30th, 34 days apart, so 34 / 7 = 4 by integer division plus 1 gives 5 rows.
        val lastWeekEnd: Date = Calendar.getInstance().let { calendar ->
            calendar.firstDayOfWeek = Calendar.SUNDAY
            calendar.time = maxDate
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
            DateHelpers.clearTime(calendar)
            calendar.time
        }

        // Number of week rows needed to cover the whole month
        weekCount = ((lastWeekEnd.time - firstWeekStart.time) / MILLIS_IN_WEEK + 1).toInt()

        val weekViewFactory = WeekRowFactory(this)
        val weeksBinder = WeekRowBinder(firstWeekStart, date)

        // Missing rows come from one factory call each with the container; surplus rows are
        // removed from the front, so the remaining rows are reused and rebound by position.
        if (weekCount > weeksContainer.childCount) {
            repeat(weekCount - weeksContainer.childCount) {
                weekViewFactory.invoke(weeksContainer)
            }
        } else if (weekCount < weeksContainer.childCount) {
            repeat(weeksContainer.childCount - weekCount) {
                weeksContainer.removeViewAt(0)
            }
        }

        (0 until weeksContainer.childCount)
            .map { weeksContainer.getChildAt(it) }
            .forEachIndexed { position, view -> weeksBinder.invoke(position, view) }

        // Stays 0 when no row holds the current date, e.g. when a different month is shown.
        var selectedWeekIndex = 0

        (0 until weeksContainer.childCount)
            .map { weeksContainer.getChildAt(it) as WeekView }
            .forEachIndexed { index, weekView ->
                val startDate = DateHelpers.startOfDay(currentDate)
                // Each row covers the half-open span from weekStartMillis to seven days later, so
                // a date on a boundary counts for the later row.
                val calendar = Calendar.getInstance().apply {
                    timeInMillis = weekView.weekStartMillis
                    add(Calendar.DAY_OF_MONTH, DAYS_IN_WEEK)
                }
                val endDate = calendar.timeInMillis
                if (weekView.weekStartMillis <= startDate.time && startDate.time < endDate) {
                    selectedWeekIndex = index
                }
            }

        calendarLiveData.selectedWeekNumber.value = selectedWeekIndex
    }

    /**
     * Looks one level into each row and keeps only DayView children; every row must be a ViewGroup
     * or the cast throws.
     */
    private val allDayViewChildren: List<DayView>
        get() {
            val dayViewList = arrayListOf<DayView>()
            for (i in 0 until weeksContainer.childCount) {
                val view = weeksContainer.getChildAt(i) as ViewGroup
                for (j in 0 until view.childCount) {
                    view.getChildAt(j)
                        .takeIf { it is DayView }
                        ?.let { dayViewList.add(it as DayView) }
                }
            }
            return dayViewList.toList()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dayViews = allDayViewChildren
        // Nothing is drawn until a decorator list has been set.
        calendarLiveData.decorators.value?.let {
            it.forEach { decorator ->
                dayViews.forEach { day ->
                    if (decorator.appliesTo(day) && decorator.shouldDraw(day)) {
                        // Subtracting this view's screen position from the day's gives the day's
                        // offset in this view, which is the canvas's coordinate space.
                        val dayLocation = intArrayOf(0, 0)
                        val weekLocation = intArrayOf(0, 0)
                        this.getLocationOnScreen(weekLocation)
                        day.getLocationOnScreen(dayLocation)
                        decorator.draw(
                            dayView = day,
                            canvas = canvas,
                            x = dayLocation[0] - weekLocation[0],
                            y = dayLocation[1] - weekLocation[1]
                        )
                    }
                }
            }
        }
    }

    fun setDecorators(decorators: List<DayViewDecorator>) {
        calendarLiveData.decorators.setValue(decorators)
        // Forces onDraw so the new decorators show at once.
        invalidate()
    }

    /**
     * Returns the live row container, so changes to it affect this view directly.
     */
    fun getWeeks(): LinearLayout {
        return weeksContainer
    }

    /**
     * E.g. 5 rows, selected row 1, height 88: at fraction 1 the rows move by (5-1-1)*88 = 264 px
     * and the header by (5-1)*88 = 352 px, scaling linearly down to 0 at fraction 0.
     */
    private fun setWeekTopTranslation(animatedFraction: Float) {
        val shift = (weekCount - selectedWeekNumber - WEEK_MARGIN_STEP) * weekHeight
        val weeksHeight = (weekCount - WEEK_MARGIN_STEP) * weekHeight
        weeksContainer.translationY = shift * animatedFraction
        headerContainer.translationY = weeksHeight * animatedFraction
    }


    companion object {
        private const val WEEK_MARGIN_STEP = 1
        private const val DAYS_IN_WEEK = 7
        /**
         * Seven days of 86,400,000 ms each.
         */
        private const val MILLIS_IN_WEEK = 604_800_000L
    }
}
