package com.jalleria.home.calendar.views.match

import android.content.Context
import androidx.viewpager2.widget.ViewPager2

/** The calendar's month pager: the month shown lists its matches below it. */
class CalendarPageChangeCallback(private val view: CalendarView, private val context: Context) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        view.binding.matchesView.item = view.item?.events?.getOrNull(position)
    }
}
