package app.teams.playerlist

import app.calendar.holder.ItemHolder
import app.stats2.PlayerInfo
import app.stats2.TeamsListViewModel

class PlayerStatusAction(
        private val player: PlayerInfo,
        private val listener: TeamsListViewModel,
        private val teamId: String
) : (ItemHolder) -> Unit {
    override fun invoke(holder: ItemHolder) {
        // Only active or highlighted players react. The holder's item must be a PlayerInfo, or the
        // cast throws.
        if (player.isActive || player.isHighlighted) {
            (holder.item as PlayerInfo).let {
                listener.openTeam(it.id, it.teamName, teamId)
            }
        }
    }

}
