package app.state

import home.calendar.adapter.StateMap

/**
 * The calendar tab's saved cell states (StateAdapter binds them), one StateMap per item id; its
 * view model keeps it, so a cell's state outlives its view.
 */
class StateManager {
    private val states = HashMap<String, StateMap>()

    fun getStates(): MutableMap<String, StateMap> = states
}
