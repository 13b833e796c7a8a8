/*
 * Adapter that supplies state before the normal holder binding. For each StatefulItem, it looks up
 * the StateMap stored under the item's unique id in the StateManager's map, creating one if none
 * exists, and passes it to bindState.
 */
package home.calendar.adapter

import app.calendar.holder.DayViewHolder
import app.dispatch2.PooledDispatcher
import app.list.ListItem
import app.state.StateManager

class StateAdapter(private val stateManager: StateManager) : PooledDispatcher(true) {
    override fun bindHolder(holder: DayViewHolder, position: Int) {
        // Assumes every item is a ListItem; any other type throws ClassCastException.
        val item = getItem(position) as ListItem<*>
        if (item is StatefulItem<*>) {
            val uniqueId = item.uniqueId
            // Reuse the saved state of this item, creating it on first bind
            val states = stateManager.getStates()
            states[uniqueId] = states[uniqueId] ?: StateMap()
            item.bindState(holder, states[uniqueId]!!)
        }
        // Runs for every item, stateful or not, after any state is bound.
        super.bindHolder(holder, position)
    }
}
