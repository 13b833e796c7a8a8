package calendar.list

import calendarui.MatchItemClickHandler
import com.jalleria.calendar.R
import com.jalleria.calendar.databinding.CalendarMatchListItemBinding
import app.list.ListItem
import matches.Match
import app.match.MatchClickListener
import app.match.MatchUiImpl
import app.calendar.holder.DayViewHolder

/**
 * List item keyed by the match id and inflated from calendar_match_list_item.
 */
class MatchListAdapter(matchUi: MatchUiImpl, clickHandler: MatchItemClickHandler) :
    ListItem<Match>(matchUi.matchId, matchUi, R.layout.calendar_match_list_item) {
    val matchClickListener: MatchClickListener = clickHandler

    override fun bind(holder: DayViewHolder, position: Int) {
        // This throws ClassCastException if the holder's binding comes from another layout.
        val binding = holder.binding as CalendarMatchListItemBinding
        binding.matchView.setMatchClickListener(matchClickListener)
    }

}
