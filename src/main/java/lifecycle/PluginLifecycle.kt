/*
 * Declares a plugin's calls: four read-only state flags, mark calls for availability, a pending
 * AvailabilityState set by setPendingState and applied by applyPendingState, and authorization and
 * configuration hooks.
 */
package lifecycle

import android.content.res.Configuration
import app.status.AvailabilityState
import result.AuthResult

/** A plugin's availability states and the steps between them. */
interface PluginLifecycle {
    val isActive: Boolean
    val isDisabled: Boolean
    val isUsable: Boolean
    val isReady: Boolean
    fun markAvailable()
    fun markDisabled()
    fun markActive()
    fun setPendingState(state: AvailabilityState)
    fun applyPendingState()
    fun authorize(): AuthResult
    fun notifyPluginEvent()
    fun activate()
    fun onConfigurationChanged(newConfig: Configuration)
}
