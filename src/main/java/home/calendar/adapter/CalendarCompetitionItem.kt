/*
 * Binds the competitions row. bind hands the click listener to competitionsView, and bindState
 * gives that view the StateMap that StateAdapter keeps for this item. The unique id passed up is
 * the layout resource id as text, so every CalendarCompetitionItem gets the same id and therefore
 * the same StateMap.
 */
package home.calendar.adapter

import app.calendar.holder.DayViewHolder
import app.calendar.ui.CalendarCompetitionsUi
import app.match.detail.HomeParams
import com.jalleria.home.R
import app.databinding.CalendarCompetitionsBinding2 as HomeCalendarCompetitionListItemBinding

class CalendarCompetitionItem(item: CalendarCompetitionsUi, private val clickListener: HomeParams) : StatefulItem<CalendarCompetitionsUi>(R.layout.home_calendar_competition_list_item.toString(), item, R.layout.home_calendar_competition_list_item) {
    override fun bind(holder: DayViewHolder, position: Int) {
        val ui: HomeCalendarCompetitionListItemBinding = holder.binding as HomeCalendarCompetitionListItemBinding
        ui.competitionsView.competitionClickListener = clickListener
    }

    override fun bindState(holder: DayViewHolder, stateMap: StateMap) {
        val ui: HomeCalendarCompetitionListItemBinding = holder.binding as HomeCalendarCompetitionListItemBinding
        ui.competitionsView.state = stateMap
    }

}
