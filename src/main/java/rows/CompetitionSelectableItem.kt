/*
 * A competition row whose tap callback receives the row itself. The public constructor wraps the
 * caller's lambda in a private Select, which ListItem takes as its click action.
 */
package rows

import app.calendar.holder.ItemHolder
import app.list.ListItem
import app.ui.model.CompetitionUi
import com.jalleria.teams.R

/** A competition of the teams screen's carousel (competition_list_item, PlayerInfoBinding); its tap hands the row on. */
class CompetitionSelectableItem private constructor(competition: CompetitionUi, private val select: Select) :
    ListItem<CompetitionUi>(competition.entity.id, competition, R.layout.competition_list_item, select) {

    constructor(competition: CompetitionUi, onSelect: (CompetitionSelectableItem) -> Unit) : this(competition, Select(onSelect))

    init {
        // The row cannot be handed to Select while it is still being constructed, so the back link
        // is set only after the superclass call.
        select.row = this
    }

    private class Select(val onSelect: (CompetitionSelectableItem) -> Unit) : (ItemHolder<CompetitionUi>) -> Unit {
        lateinit var row: CompetitionSelectableItem
        override fun invoke(holder: ItemHolder<CompetitionUi>) = onSelect(row)
    }
}
