/*
 * Holds a plugin's availability state, starting at DISABLED, and reports each real change to the
 * definition's lifecycle listener and to stateListener, which the host sets so its store is
 * notified. Subclasses move between states through the mark methods. They can also park a state
 * with setPendingState and bring it back later with applyPendingState.
 */
package com.renrovo.divamobilelib.plugin

import android.content.res.Configuration
import android.util.Log
import lifecycle.PluginLifecycle
import app.panel.PanelAttributes
import app.panel.PanelDefinition
import result.AuthResult
import app.status.AvailabilityState

abstract class StatefulPlugin(
    open val pluginId: String,
    open val type: PluginType,

    private val definition: PanelDefinition
) : PluginBase(), PluginLifecycle {
    var state: AvailabilityState = AvailabilityState.DISABLED
        set(value) {
            // Assigning the current value does nothing, so the log and both listeners see each
            // change once.
            if (value != field) {
                Log.d("DivaPlugins", "${getDefinition().analyticID} new state: $value")
                field = value
                getDefinition().lifecycleListener?.onStateChanged(value)
                stateListener?.invoke(value)
            }
        }

    override val isActive: Boolean
        get() = state.isActive

    private var pendingState: AvailabilityState? = null

    var stateListener: ((AvailabilityState) -> Unit)? = null

    override val isDisabled
        get() = state.isDisabled

    override val isUsable
        get() = !isDisabled

    override val isReady
        get() = state.isAvailable

    override fun markAvailable() {
        state = AvailabilityState.AVAILABLE
    }

    override fun markDisabled() {
        state = AvailabilityState.DISABLED
    }

    override fun markActive() {
        state = AvailabilityState.ACTIVE
    }

    override fun setPendingState(state: AvailabilityState) {
        pendingState = state
    }

    /**
     * Restores the saved state once and then clears it; a second call, or a call with nothing
     * saved, changes nothing.
     */
    override fun applyPendingState() {
        pendingState?.also {
            state = it
            pendingState = null
        }
    }

    override fun authorize(): AuthResult = checkAuthorized(this)

    override fun notifyPluginEvent() {
        notifyEvent(this)
    }

    override fun activate() {
        notifyPluginEvent()
    }

    open fun getDefinition(): PanelDefinition = definition

    inline fun <reified T : PanelAttributes> getDefinitionAs(): T {
        // The reified cast throws ClassCastException when the attributes are not a T.
        return getDefinition().attributes as T
    }

    override fun dispose() {
        // stateListener is cleared before the state drops to DISABLED, so the host is not told of
        // it. The lifecycle listener still is told, unless the state was already DISABLED.
        stateListener = null
        state = AvailabilityState.DISABLED
        pendingState = null
        super.dispose()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}
