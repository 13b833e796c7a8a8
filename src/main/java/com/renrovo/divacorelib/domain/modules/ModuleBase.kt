/*
 * Base for modules whose state moves between Disabled, Available and Active in a StateFlow.
 * receiveConfiguration stores a config and calls updateState, which asks the subclass's
 * shouldActivate and then moves to Available or back to Disabled. tryActivate promotes Available
 * to Active only when no ActivationInhibitor in the inherited list objects. A collector started
 * once logs each change and passes the recorded transition to onStateChanged.
 */
package com.renrovo.divacorelib.domain.modules

import android.util.Log
import com.renrovo.divacorelib.domain.shared.UniqueItemList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class ModuleBase<T>(private val moduleName: String, scope: CoroutineScope? = CoroutineScope(Dispatchers.Main), initialState: NamedModule? = ModuleStates.DisabledState) : UniqueItemList<ActivationInhibitor>() {

    var configuration: T? = null
    /** The configuration the module last received, as the menu reads it. */
    fun currentState(): T? = configuration
    private var collecting = false
    private var stateTransition: Pair<NamedModule, NamedModule>? = null
    private val mutableState = MutableStateFlow(initialState?: ModuleStates.DisabledState)
    val stateFlow: StateFlow<NamedModule> = mutableState.asStateFlow()

    open val scope: CoroutineScope? = scope

    init {
        // If a subclass overrides scope, its value is still unset while this runs, so collection
        // may start later from emitState instead.
        startCollecting()
    }

    private fun startCollecting() {
        if (scope == null || collecting)
            return

        collecting = true
        collectState { s ->
            val stateName = s.name
            val variationString = "${stateTransition?.first?.name} -> ${stateTransition?.second?.name}"
            Log.d("Diva Modules", "$moduleName - collectState: $stateName, variation: $variationString")
            // On the first collection stateTransition can still be null, since a StateFlow hands a
            // new collector its current value at once.
            onStateChanged(stateTransition)
        }
    }

    /** The menu's form of collectState: runs callback on each state the module takes. */
    fun addListener(callback: (NamedModule) -> Unit) = collectState(callback)

    /**
     * Returns the launched Job, or null when there is no scope. The collection never ends on its
     * own, because a StateFlow does not complete.
     */
    fun collectState(callback: (NamedModule) -> Unit) =
        scope?.launch {
            stateFlow.collect(StateCollector<T>(callback))
        }

    fun emitState(state: NamedModule) {
        if (state == mutableState.value)
            return

        scope?.launch {
            // The pair is recorded before the emit so the collector reads it for this change. For
            // example, activate from Disabled records Disabled -> Available.
            stateTransition = Pair(mutableState.value, state)
            startCollecting()
            mutableState.emit(state)
        }
    }

    open fun onStateChanged(statePair: Pair<NamedModule, NamedModule>?) {

    }

    fun reset() {
        emitState(ModuleStates.DisabledState)
    }

    abstract fun shouldActivate(): Boolean

    fun updateState() {
        if (shouldActivate())
            this.activate()
        else
            this.reset()
    }

    fun activate() {
        if (isActive)
            return

        emitState(ModuleStates.AvailableState)
    }

    open fun receiveConfiguration(config: T) {
        Log.d(moduleName, "ReceiveConfiguration: $config")
        configuration = config
        this.updateState()
    }

    open fun clearState() {
        stateTransition = null
        clear()
    }

    /**
     * The emit runs in a launched coroutine, so right after a true return stateFlow may still read
     * Available.
     */
    fun tryActivate() = if (stateFlow.value == ModuleStates.AvailableState && getItems().none { it.inhibitActivation() }) {
            emitState(ModuleStates.ActiveState)
            true
        } else false

    val isDisabled: Boolean
        get() = stateFlow.value == ModuleStates.DisabledState
    val isActive: Boolean
        get() = stateFlow.value == ModuleStates.ActiveState
    // The same check in the call form the end-of-play module and the menu use.
    @JvmName("isActiveNow")
    fun isActive(): Boolean = isActive
    val isAvailable: Boolean
        get() = stateFlow.value == ModuleStates.AvailableState
}
