/*
 * A single list item class with three constructors, each fixing a viewType: 0 for notifications
 * header rows, 1 for match rows and 2 for competition rows. bind handles only type 2 itself,
 * marking the competition name and logo as selected from the data. The other types are left to
 * ListItem.bind.
 */
package app.notifications.ui

import app.list.ListItem
import android.widget.ImageView
import android.widget.TextView
import app.calendar.holder.DayViewHolder
import com.jalleria.teams.R
import com.jalleria.teams.databinding.CompetitionListItemBindingImpl
import app.ui.model.CompetitionUi
import app.match.Match

class SettingsListItem : ListItem<Any> {

    /**
     * Set by the constructor and read by bind to choose the binding path.
     */
    override val viewType: Int

    // Layout resource id.
    constructor(data: NotificationsMainItemUI, onClick: OnClickActionLambda) :
            super(data.title,
                data,
                R.layout.list_item_notifications,
                onClick) {
        viewType = 0
    }

    // The layout resource id doubles as the item key.
    constructor(data: Match)
            : super(R.layout.match_center_results_list_item.toString(),
        data,
        R.layout.match_center_results_list_item
    ) {
        // Match rows are given no click callback.
        viewType = 1
    }

    /**
     * Keyed by the competition entity id, so rows with the same id share a key.
     */
    constructor(data: CompetitionUi, onClick: OnClickActionLambda?)
            : super(data.entity.id,
        data,
        R.layout.competition_list_item,
        onClick) {
        viewType = 2
    }

    override fun bind(holder: DayViewHolder, position: Int) {
        when (viewType) {
            2 -> {
                // This cast holds because viewType 2 is set only by the CompetitionUi constructor.
                val data: CompetitionUi = data as CompetitionUi
                with(holder.binding as CompetitionListItemBindingImpl) {
                    // The name and the logo both follow data.selected, so they always show the
                    // same selected state.
                    with(competitionName as TextView) {
                        isSelected = data.selected
                    }
                    with(logImage as ImageView) {
                        isSelected = data.selected
                    }
                }
            }
            else -> super.bind(holder, position)
        }
    }
}
