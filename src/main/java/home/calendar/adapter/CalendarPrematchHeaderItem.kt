/*
 * Binds the prematch header row in the same way CalendarMatchHeaderItem binds its header. bind
 * casts the binding to the prematch header layout binding and passes the arrow, match, team select
 * and button listeners to headerView. No state is bound here.
 */
package home.calendar.adapter

import app.calendar.holder.DayViewHolder
import app.home.model.CalendarPrematchHeaderItemUI
import app.home2.AlbumActionHandler
import app.injection.TeamSelectListener
import app.list.ListItem
import app.match.MatchClickListener
import app.match.detail.CalendarMatchListener
import com.jalleria.home.R
import com.jalleria.home.databinding.HomeCalendarPrematchHeaderListItemBinding

class CalendarPrematchHeaderItem(item: CalendarPrematchHeaderItemUI, private val arrowClickListener: AlbumActionHandler, private val onMatchClickListener: MatchClickListener, private val onTeamsSelectListener: TeamSelectListener, private val onButtonClickListener: CalendarMatchListener) : ListItem<CalendarPrematchHeaderItemUI>(R.layout.home_calendar_prematch_header_list_item.toString(), item, R.layout.home_calendar_prematch_header_list_item) {
    override fun bind(holder: DayViewHolder, position: Int) {
        // The cast assumes the holder came from home_calendar_prematch_header_list_item, the
        // layout id given to the super constructor. Otherwise it throws ClassCastException.
        val ui: HomeCalendarPrematchHeaderListItemBinding = holder.binding as HomeCalendarPrematchHeaderListItemBinding
        ui.headerView.setArrowClickListener(arrowClickListener)
        ui.headerView.setMatchClickListener(onMatchClickListener)
        ui.headerView.setOnTeamSelectListener(onTeamsSelectListener)
        ui.headerView.setOnButtonClickListener(onButtonClickListener)
    }

}
