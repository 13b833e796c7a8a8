/*
 * Presents a list of months as horizontally swiped ViewPager2 pages, with a tab strip labelled by
 * month names in the app's current locale. Setting item turns each event into a CalendarPagerItem
 * and opens the last month that has already started. Click listeners and state set on this view
 * are passed on to binding.matchesView. On detach the timestamp of the visible page and a title
 * are written into state.
 */
package com.jalleria.home.calendar.views.match

import com.jalleria.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.galvimex.coreui.views.tabs.JuventusTabLayoutView
import app.databinding.CalendarMonthMatchesBinding
import app.dispatch2.PooledDispatcher
import app.match.detail.CalendarMatchListener
import app.locale.LocaleManager
import app.match.MatchClickListener
import app.calendar.ui.EventList
import app.home.calendar.CalendarPagerItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import home.calendar.adapter.StateMap
import java.text.DateFormatSymbols
import java.util.Calendar

class CalendarView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet, 0),
    KoinComponent {

    private val localeManager: LocaleManager by inject()

    private val adapter = PooledDispatcher(true)
    val binding: CalendarMonthMatchesBinding
    private val pager: ViewPager2
    private val tabLayout: JuventusTabLayoutView

    /**
     * Copied to the tab layout only when item is set, so it must be assigned before item to take
     * effect.
     */
    var customTabLayout: Int? = null

    var onMatchClickListener: MatchClickListener? = null
        set(value) {
            field = value
            binding.matchesView.onMatchClickListener = value
        }

    var state: StateMap? = null
        set(value) {
            field = value
            binding.matchesView.state = value
        }

    /**
     * Has no field of its own; reads and writes go straight to matchesView.
     */
    var onCalendarButtonClickListener: CalendarMatchListener?
        get() = binding.matchesView.onCalendarButtonClickListener
        set(value) {
            binding.matchesView.onCalendarButtonClickListener = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this)
        binding =
            CalendarMonthMatchesBinding.bind(this)
        orientation = VERTICAL
        // requireViewById throws if the inflated layout lacks this id.
        pager = requireViewById<ViewPager2>(R.id.pager)
        tabLayout = requireViewById<JuventusTabLayoutView>(R.id.tabLayout)
        pager.adapter = adapter
        pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Page changes are reported to a callback built with this view and its context.
        pager.registerOnPageChangeCallback(CalendarPageChangeCallback(this@CalendarView, context))
        // Each tab shows the name of its month in the current locale
        tabLayout.setupWithPager(pager) { tab, position ->
            item?.apply {
                // Reads item when the tab is configured; with a null item the tab gets no text.
                val timestamp = events[position].timestamp
                val calendar =
                    Calendar.getInstance().apply {
                        // Uses the default time zone, so a timestamp near a month boundary takes
                        // the month it has in that zone. A timestamp in March gives MONTH 2, which
                        // picks months[2], "March" in an English locale.
                        timeInMillis = timestamp
                    }
                val symbols =
                    DateFormatSymbols(localeManager.currentLocale)
                tab.text = symbols.months[calendar.get(Calendar.MONTH)]
            }
        }
    }

    var item: EventList? = null
        set(value) {
            field = value
            customTabLayout?.run {
                tabLayout.customTabLayout = this
            }
            value?.apply {
                adapter.submitList(
                    events.map { month ->
                        CalendarPagerItem(
                            month,
                            this@CalendarView,
                            month.timestamp.toString(),
                        )
                    },
                ) {
                    // Assumes the events are in ascending order. For months starting Jan 1, Feb 1
                    // and Mar 1 and a current time of Feb 15, this gives 1. If every month is in
                    // the future it gives -1 and the pager stays where it is; false jumps without
                    // a scroll animation.
                    val currentMonth = events.indexOfLast { it.timestamp <= System.currentTimeMillis() }
                    if (currentMonth >= 0) pager.setCurrentItem(currentMonth, false)
                }
            }
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        item?.apply {
            state?.apply {
                // getOrNull gives null when the current page is outside events, and then a null
                // timestamp is stored.
                val pageItem = events.getOrNull(pager.currentItem)
                set(pageItem?.timestamp, title)
            }
        }
    }
}
