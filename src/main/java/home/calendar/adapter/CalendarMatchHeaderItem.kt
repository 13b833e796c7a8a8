/*
 * Binds the match header row. bind casts the holder's binding to the header layout binding and
 * passes four listeners to headerView: arrow, match, team select and button. It extends ListItem
 * rather than StatefulItem, so StateAdapter skips the state step for it.
 */
package home.calendar.adapter

import app.calendar.holder.DayViewHolder
import app.home.model.CalendarMatchHeaderItemUI
import app.home2.AlbumActionHandler
import app.injection.TeamSelectListener
import app.list.ListItem
import app.match.MatchClickListener
import app.match.detail.CalendarMatchListener
import com.jalleria.home.R
import com.jalleria.home.databinding.HomeCalendarMatchHeaderListItemBinding

class CalendarMatchHeaderItem(item: CalendarMatchHeaderItemUI, private val arrowClickListener: AlbumActionHandler, private val onMatchClickListener: MatchClickListener, private val onTeamsSelectListener: TeamSelectListener, private val onButtonClickListener: CalendarMatchListener) : ListItem<CalendarMatchHeaderItemUI>(R.layout.home_calendar_match_header_list_item.toString(), item, R.layout.home_calendar_match_header_list_item) {
    override fun bind(holder: DayViewHolder, position: Int) {
        // The cast works only if the holder was inflated from the layout id given to the super
        // constructor. Any other binding type throws ClassCastException.
        val ui: HomeCalendarMatchHeaderListItemBinding = holder.binding as HomeCalendarMatchHeaderListItemBinding
        ui.headerView.setArrowClickListener(arrowClickListener)
        ui.headerView.setMatchClickListener(onMatchClickListener)
        ui.headerView.setOnTeamSelectListener(onTeamsSelectListener)
        ui.headerView.setOnButtonClickListener(onButtonClickListener)
    }

}
