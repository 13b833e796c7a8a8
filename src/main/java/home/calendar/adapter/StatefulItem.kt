/*
 * A ListItem with no click listener whose subclasses also bind a StateMap, which StateAdapter
 * supplies for each unique id.
 */
package home.calendar.adapter

import app.calendar.holder.DayViewHolder
import app.list.ListItem

abstract class StatefulItem<DataType>(uniqueId: String, item: DataType, layoutId:Int) : ListItem<DataType>(uniqueId, item, layoutId, null) {

    abstract fun bindState(holder: DayViewHolder, stateMap: StateMap)
}
