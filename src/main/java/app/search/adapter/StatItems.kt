package app.search.adapter

import app.list.ListItem
import app.ui.model.ValueLabel
import com.jalleria.R

/** A player's stat row (PlayerStatsViewModel): one value with its label and icon. */
class StatItem(label: ValueLabel) : ListItem<ValueLabel>(label.label.orEmpty(), label, R.layout.base_stats_item)

/** A player's highlighted stat row (his goals, dribbles, crosses): the value with its icon below. */
class StatHighlightItem(label: ValueLabel) : ListItem<ValueLabel>(label.label.orEmpty(), label, R.layout.stats_bottom_image_item)
