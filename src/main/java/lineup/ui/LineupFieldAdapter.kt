package lineup.ui

import app.calendar.holder.DayViewHolder
import app.list.ListItem
import app.icons.PeltaVioLineupsFieldUi
import app.lineup2.LineupTeamViewModel
import app.peltavio.binding.PeltaVioLineupsFieldListItemBinding
import app.stats2.PlayerClickListener

internal class LineupFieldAdapter(
        item: PeltaVioLineupsFieldUi,
        playerClickListener: LineupTeamViewModel
) : ListItem<PeltaVioLineupsFieldUi>(
        R.layout.layout_lineup_field.toString(),
        item,
        R.layout.layout_lineup_field
) {

    /**
     * This compiles only because LineupTeamViewModel is a PlayerClickListener; the listener is
     * stored under that narrower type.
     */
    val playerClickListener: PlayerClickListener = playerClickListener

    override fun bind(holder: DayViewHolder, position: Int) {
        val binding = holder.binding as PeltaVioLineupsFieldListItemBinding
        // The listener is set again on every bind, so a reused holder always gets this item's
        // listener.
        binding.lineupsView.setPlayerClickListener(playerClickListener)
    }

}
