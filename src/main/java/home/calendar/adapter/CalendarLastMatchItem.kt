/*
 * Binds the last-match row by handing the match click listener to lastMatchView. It keeps no
 * StateMap. Its unique id is the layout resource id as text, so it is the same for every instance.
 */
package home.calendar.adapter

import app.calendar.holder.DayViewHolder
import app.list.ListItem
import app.match.Match
import app.match.MatchClickListener
import app.match.MatchUiImpl
import com.jalleria.home.R
import app.databinding.LastMatchBinding2 as HomeCalendarLastMatchListItemBinding

class CalendarLastMatchItem(item: MatchUiImpl, private val onMatchClickListener: MatchClickListener) : ListItem<Match>(R.layout.home_calendar_last_match_list_item.toString(), item, R.layout.home_calendar_last_match_list_item) {
    override fun bind(holder: DayViewHolder, position: Int) {
        val ui: HomeCalendarLastMatchListItemBinding = holder.binding as HomeCalendarLastMatchListItemBinding
        ui.lastMatchView.matchClickListener = onMatchClickListener
    }
}
