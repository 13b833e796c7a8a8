/*
 * List row for a stats entry, keyed by first name, last name and id. It shows stats_list_item and
 * opens the team through PlayerSelectAction on click.
 */
package app.teams.playerlist

import app.list.ListItem
import app.teams.models.StatRow
import app.stats2.StatsPresenter
import com.jalleria.R

class PlayerSelectItem(data: StatRow,
                       firstName: String,
                       lastName: String,
                       teamId: String,
                       listener: StatsPresenter) :
        ListItem<StatRow>(data.firstName + data.lastName + data.id,
                data,
                R.layout.stats_list_item,
                PlayerSelectAction(listener, firstName, lastName, teamId))
