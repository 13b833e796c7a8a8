/*
 * Wraps a lineups field item as a list row, using the layout resource number as text for its id,
 * and on bind passes the stored click listener to the row's lineups view.
 */
package lineup.ui

import app.calendar.holder.DayViewHolder
import app.list.ListItem
import app.icons.PeltaVioLineupsFieldUi
import app.lineup2.LineupTeamViewModel
import app.peltavio.binding.LineupsContainerBindingBase as PeltaVioLineupsFieldListItemBinding
import app.stats2.PlayerClickListener
import com.jalleria.R

internal class LineupFieldAdapter(
        item: PeltaVioLineupsFieldUi,
        playerClickListener: LineupTeamViewModel
) : ListItem<PeltaVioLineupsFieldUi>(
        R.layout.match_center_lineups_field_list_item.toString(),
        item,
        R.layout.match_center_lineups_field_list_item
) {

    /**
     * Stored as a PlayerClickListener, so the view model passed in must implement that interface.
     */
    val playerClickListener: PlayerClickListener = playerClickListener

    override fun bind(holder: DayViewHolder, position: Int) {
        // Throws ClassCastException if the holder's binding is not the lineups container binding
        // type.
        val binding = holder.binding as PeltaVioLineupsFieldListItemBinding
        binding.lineupsView.playerClickListener = playerClickListener
    }

}
