/*
 * Click action for team member rows that opens the team only for players and coaches. It passes
 * the clicked item's URL and id, turning nulls into empty strings.
 */
package app.teams.playerlist

import app.calendar.holder.ItemHolder
import app.teams.models.PlayerInfo
import app.stats2.TeamsListViewModel

class PlayerStatusAction(
        private val player: PlayerInfo,
        private val listener: TeamsListViewModel,
        private val teamId: String
) : (ItemHolder<PlayerInfo>) -> Unit {
    override fun invoke(holder: ItemHolder<PlayerInfo>) {
        if (player.isPlayer || player.isCoach) {
            (holder.item as PlayerInfo).let {
                listener.openTeam(it.selfUrl.orEmpty(), it.playerOptaId.orEmpty(), teamId)
            }
        }
    }

}
