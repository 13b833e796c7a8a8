/*
 * List item for one match in a calendar day list, keyed by the match's id and drawn with the
 * calendar match row layout.
 */
package calendar.list

import calendarui.MatchItemClickHandler
import com.jalleria.calendar.R
import bindings.CalendarMatchListItemBinding
import app.list.ListItem
import app.match.Match
import app.match.MatchClickListener
import app.match.MatchUiImpl
import app.calendar.holder.DayViewHolder

class MatchListAdapter(matchUi: MatchUiImpl, clickHandler: MatchItemClickHandler) :
    ListItem<Match>(matchUi.id, matchUi, R.layout.calendar_match_list_item) {
    val matchClickListener: MatchClickListener = clickHandler

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as CalendarMatchListItemBinding
        // Binding sets only the click listener, and the cast expects the holder to have inflated
        // this item's layout.
        binding.matchItem.matchClickListener = matchClickListener
    }

}
