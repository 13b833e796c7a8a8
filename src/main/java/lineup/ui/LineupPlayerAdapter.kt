package lineup.ui

import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder
import app.list.ListItem
import app.peltavio.binding.LineupsBindingBase as PeltaVioLineupTeamListItemBinding
import app.lansavia.BindingAdapters
import app.stats2.PlayerClickListener
import com.jalleria.R

/**
 * The layout resource id serves both as the string key and as the layout to inflate.
 */
internal class LineupPlayerAdapter(
        item: PlayerUi,
        playerClickListener: PlayerClickListener
) : ListItem<PlayerUi>(
        R.layout.match_center_lineup_team_list_item.toString(),
        item,
        R.layout.match_center_lineup_team_list_item,
        {player: ItemHolder<PlayerUi> -> playerClickListener.onStatsClicked(player.item.selfUrl, player.item.id, player.item.teamId)}
) {

    // The cast fails with ClassCastException if this holder was inflated from a layout whose
    // generated binding is not PeltaVioLineupTeamListItemBinding.
    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as PeltaVioLineupTeamListItemBinding
        // R.drawable.lineup_player_placeholder is the placeholder drawable shown for the avatar
        BindingAdapters.loadImage(binding.icon, item.icon, R.drawable.lineup_player_placeholder)
    }

}
