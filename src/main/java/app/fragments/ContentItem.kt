/*
 * Wraps StandingsUi in a ListItem, using the item_standings id as text and as int.
 */
package app.fragments

import app.list.ListItem
import app.standings.StandingsUi
import com.jalleria.R

class ContentItem(data: StandingsUi) : ListItem<StandingsUi>(
    R.layout.item_standings.toString(),
    data,
    R.layout.item_standings
)
