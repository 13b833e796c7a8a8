package com.renrovo.divacorelib.api.common

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/*
    Base Api class to extends for each DIVA Api. Each Api exposed by DIVA must have associated a state and a callback list.
 */
open class ApiBase<T>(
    val scope: CoroutineScope,
    val apiName: String,
    val initValue: ApiState = ApiState.DISABLED
) : ListenerHub<T>(), ApiLifecycle {

    var state: ApiState = initValue
        private set(newState) {
            // Assigning the current state again logs and emits nothing.
            if (newState != field) {
                Log.d("DIVA " + apiName, "State change from $field to $newState")

                // pair the old state with the new one before changing it, so it can be passed to the channel after its change
                val oldState = Pair(field, newState)

                // change state
                field = newState

                // launch a coroutine job that will emit the new state to all subscribed listeners
                scope.launch {
                    // Emitted later in scope. The flow has no replay or buffer, so collectors not
                    // subscribed at that moment never see this pair.
                    stateChannel.emit(oldState)
                }
            }
        }

    private val stateChannel = MutableSharedFlow<Pair<ApiState, ApiState>>().also { channel ->
        scope.launch {
            // Emits the pair (initValue, initValue) once. With no replay, it reaches only
            // collectors already subscribed when this coroutine runs.
            channel.emit(Pair(initValue, initValue))
        }
    }
    val stateFlow: SharedFlow<Pair<ApiState, ApiState>> = stateChannel

    override fun markReady() {
        state = ApiState.READY
    }

    override fun isActive() = state.isActive()

    override fun disable() {
        state = ApiState.DISABLED
    }
    override fun activate() {
        state = ApiState.ACTIVE
    }

    /**
     * This function iterates over every registered callback sending an event
     * only if the ApiState has not been set to DISABLED.
     *
     * @param [callback] specifies what callback to be executed during iteration
     */
    fun forEachIfEnabled(callback: (T) -> Unit) {
        // Only DISABLED blocks delivery. READY and ACTIVE both call every listener.
        if (this.state.isDisabled()) {
            return
        }
        super.forEach(callback)
    }

    override fun dispose() {
        // Only resets state, which emits a change if it differs. This does not call super, so
        // listeners and the action slot stay registered.
        state = initValue
    }

    override fun getId() = apiName

    override fun isDisabled() = state.isDisabled()

    override fun isReady() = state.isReady()
}
