package lineup.ui

import app.calendar.holder.DayViewHolder
import app.calendar.holder.ItemHolder
import app.list.ListItem
import app.peltavio.binding.PeltaVioLineupTeamListItemBinding
import app.lansavia.BindingAdapters
import app.stats2.PlayerClickListener

/**
 * The layout resource id serves both as the string key and as the layout to inflate.
 */
internal class LineupPlayerAdapter(
        item: PlayerUI,
        playerClickListener: PlayerClickListener
) : ListItem<PlayerUI>(
        R.layout.layout_player.toString(),
        item,
        R.layout.layout_player,
        {player: ItemHolder -> Unit}
) {

    // The cast fails with ClassCastException if this holder was inflated from a layout whose
    // generated binding is not PeltaVioLineupTeamListItemBinding.
    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as PeltaVioLineupTeamListItemBinding
        // 2131231800 is the placeholder drawable shown for the avatar
        BindingAdapters.loadImage(binding.avatar, item.icon, 2131231800)
    }

}
