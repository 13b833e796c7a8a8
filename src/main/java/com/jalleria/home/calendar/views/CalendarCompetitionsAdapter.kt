/*
 * Binds one page of the calendar competitions pager, wiring its standings and last-results views
 * to handlers held by the shared competitions view.
 */
package com.jalleria.home.calendar.views

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import com.jalleria.home.R
import app.databinding.CalendarStandingsBinding as HomeCalendarCompetitionPageBinding

class CalendarCompetitionsAdapter(
    tab: CalendarCompetitionsView.TabInfo,
    val competitionsView: CalendarCompetitionsView,
    itemId: String,
) : ListItem<CalendarCompetitionsView.TabInfo>(itemId, tab, R.layout.home_calendar_competition_page) {
    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as HomeCalendarCompetitionPageBinding
        val view = competitionsView
        // Both see-more clicks go to the tab-selection handler, and only match clicks from last
        // results go to the page-change handler.
        val seeMoreListener = view.tabSelectionHandler
        binding.standingsView.seeMoreClickListener = seeMoreListener
        binding.lastResultsView.apply {
            onMatchClickListener = view.pageChangeHandler
            this.seeMoreClickListener =  view.tabSelectionHandler
        }
    }
}
