/*
 * Click action for a stats row. It ignores the clicked holder and opens the team with the names
 * and team id fixed at construction.
 */
package app.teams.playerlist

import app.calendar.holder.ItemHolder
import app.stats2.StatsPresenter
import app.teams.models.StatRow

class PlayerSelectAction(private val listener: StatsPresenter,
                         private val firstName: String,
                         private val lastName: String,
                         private val teamId: String) : (ItemHolder<StatRow>) -> Unit {
    override fun invoke(holder: ItemHolder<StatRow>) {
        listener.openTeam(firstName, lastName, teamId)
    }

}
