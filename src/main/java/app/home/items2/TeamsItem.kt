/*
 * Wraps the teams model, imported as TeamsUI because it shares this class's name, as a list row.
 * bind only passes the category click listener to the teams view.
 */
package app.home.items2

import app.R
import app.calendar.holder.DayViewHolder
import app.databinding.HomeTeamsBaseBinding
import app.list.ListItem
import app.home.model.TeamsItem as TeamsUI
import app.home2.CategoryClickListener
import app.news3.HomeNewsView

class TeamsItem(id: String, teams: TeamsUI, categoryClickListener: HomeNewsView) : ListItem<TeamsUI>(id, teams, R.layout.home_teams_list_item) {

    private val categoryClickListener: CategoryClickListener = categoryClickListener

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as HomeTeamsBaseBinding
        binding.teamsView.categoryClickListener = categoryClickListener
    }
}
