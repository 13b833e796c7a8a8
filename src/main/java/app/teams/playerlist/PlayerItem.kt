/*
 * Builds a list row for a team member. Players and coaches get the player layout and
 * PlayerStatusAction as their click action, while everyone else gets the staff layout. The row key
 * joins first name, last name and number. bind only wires player rows, setting the click listener
 * and translated accessibility descriptions on the shop and Instagram icons.
 */
package app.teams.playerlist

import android.widget.ImageView
import app.calendar.holder.DayViewHolder
import app.livedata.isTabletLayout
import app.list.ListItem
import app.teams.models.PlayerInfo
import app.stats2.TeamsListViewModel
import com.jalleria.teams.R
import app.teams.databinding.PlayerListBinding as PlayerListItemBinding
import translation.model.Vocabulary

class PlayerItem(data: PlayerInfo,
                 teamId: String,
                 private val listener: TeamsListViewModel,
                 private val vocabulary: Vocabulary) :
        ListItem<PlayerInfo>(data.firstName + data.lastName + data.number,
                data,
                if (data.isPlayer || data.isCoach) R.layout.player_list_item else R.layout.staff_list_item,
                PlayerStatusAction(data, listener, teamId)) {
    override fun bind(holder: DayViewHolder, position: Int) {
        if (data.isPlayer) {
            with((holder.binding as PlayerListItemBinding)) {
                val listView = listView
                listView.playerClickListener = listener
                // Tablet layouts use a different vocabulary key for the shop icon's description.
                listView.findViewById<ImageView>(R.id.shop)?.contentDescription = vocabulary.translate(if (holder.context.isTabletLayout()) "jcom_stadium_shop" else "jcom_shop").text
                listView.findViewById<ImageView>(R.id.instagram)?.contentDescription = vocabulary.translate("jcom_instagram").text
            }
        }
    }
}
