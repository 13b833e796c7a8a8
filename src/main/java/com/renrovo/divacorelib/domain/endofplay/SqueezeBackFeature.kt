/*
 * Decides, from trimmed playback duration and position, when squeeze-back turns on, using a window
 * that starts squeezeBackTime before the trimmed end. In the available state, reaching the window
 * tries activation; in the restore-from-PiP state, moving back before it calls activate. A
 * LiveData pair carries flags to observers, and transitions are reported to analytics.
 */
package com.renrovo.divacorelib.domain.endofplay

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics4.PlayerAnalytics
import kotlinx.coroutines.CoroutineScope
import com.renrovo.divacorelib.domain.modules.ModuleBase
import com.renrovo.divacorelib.domain.modules.ModuleStates
import com.renrovo.divacorelib.domain.modules.NamedModule
import com.renrovo.divacorelib.domain.modules.PipModuleChecks
import com.renrovo.divacorelib.models.BehaviourEndOfPlayClean

/**
 * Squeeze-Back feature: becomes available once the trimmed current time reaches
 * the up-next window, i.e. the trimmed duration minus the configured squeeze-back time.
 */

class SqueezeBackFeature(
    override val scope: CoroutineScope,
    val analyticsDispatcher: PlayerAnalytics
) : ModuleBase<BehaviourEndOfPlayClean>(MODULE_NAME, scope) {
    companion object {
        const val MODULE_NAME = "SqueezeBackFeature"
    }

    /**
     * Holds the pair posted by postSqueezeBackState, with gnPossible first and activated second.
     */
    private val squeezeBackState: MutableLiveData<Pair<Boolean, Boolean>> = MutableLiveData()

    val isSqueezeBackActive: Boolean
        get() = (stateFlow.value is PipModuleChecks.RestoreFromPipModule)

    /**
     * Exposes the mutable holder as read-only LiveData so observers cannot post to it.
     */
    fun getSqueezeBackState() = squeezeBackState as LiveData<Pair<Boolean, Boolean>>

    /**
     * Falls back to 0 when no configuration is held, which makes both window checks and
     * shouldActivate false.
     */
    fun getSqueezeBackTime() = configuration?.squeezeBackTime?.toInt() ?: 0

    /**
     * Example: trimmedDuration 600 and squeeze-back time 30 give a window of 570, so position 300
     * is before it, while 0 and 570 are not.
     */
    private fun isBeforeUpNextWindow(trimmedDuration: Long, trimmedCurrentTime: Long): Boolean =
        if (getSqueezeBackTime() <= 0) {
            false
        } else {
            val upNextWindow = trimmedDuration - getSqueezeBackTime()
            Log.d(MODULE_NAME, "upNextWindow: $upNextWindow " +
                    "trimmedCurrentTime: $trimmedCurrentTime " +
                    "trimmedDuration: $trimmedDuration " +
                    "endOfPlayClean.squeezeBackTime.toInt(): ${getSqueezeBackTime()}")
            // A positive position and a positive window are both required, so a duration no longer
            // than the squeeze-back time is never before or after the window.
            trimmedCurrentTime > 0 && upNextWindow > 0 && trimmedCurrentTime < upNextWindow
        }

    /**
     * Branches are tried in order: an already active module returns true without checking the
     * position, and a restore-from-PiP module moved back before the window is activated yet still
     * returns false.
     */
    fun shouldSqueezeBack(trimmedDuration: Long, trimmedCurrentTime: Long): Boolean =
        when {
            isActive -> true
            (stateFlow.value is ModuleStates.AvailableState) && isAfterUpNextWindow(trimmedDuration, trimmedCurrentTime) -> {
                tryActivate()
            }

            (stateFlow.value is PipModuleChecks.RestoreFromPipModule) && isBeforeUpNextWindow(trimmedDuration, trimmedCurrentTime) -> {
                activate()
                false
            }

            else -> false
        }

    /**
     * postValue works from any thread, and observers get only the latest pair on the main thread,
     * so rapid posts may collapse into one.
     */
    fun postSqueezeBackState(gnPossible: Boolean, activated: Boolean) =
        squeezeBackState.postValue(Pair(gnPossible, activated))

    fun resetSqueezeBackIfNeeded() {
        if (this.isActive) {
            reset()
        }
    }

    /**
     * onStateChanged reports this emitted state as a squeeze-back click.
     */
    fun requestSqueezeBack() = emitState(PipModuleChecks.RestoreFromPipModule)

    fun isAfterUpNextWindow(trimmedDuration: Long, trimmedCurrentTime: Long) =
        if (getSqueezeBackTime() <= 0) {
            false
        } else {
            val upNextWindow = trimmedDuration - getSqueezeBackTime()
            Log.d(MODULE_NAME, "upNextWindow: $upNextWindow " +
                    "trimmedCurrentTime: $trimmedCurrentTime " +
                    "trimmedDuration: $trimmedDuration " +
                    "endOfPlayClean.squeezeBackTime.toInt(): ${getSqueezeBackTime()}")
            // With a window of 570, positions of 570 and above count as after it, the mirror of
            // the before check.
            trimmedCurrentTime > 0 && upNextWindow > 0 && trimmedCurrentTime >= upNextWindow
        }

    override fun shouldActivate(): Boolean {
        return getSqueezeBackTime() > 0
    }

    override fun onStateChanged(transition: Pair<NamedModule, NamedModule>?) {
        when (transition?.second) {
            PipModuleChecks.RestoreFromPipModule -> analyticsDispatcher.trackSqueezeBackClick()
            ModuleStates.ActiveState -> analyticsDispatcher.trackSqueezeBackEnabled()
            ModuleStates.DisabledState -> analyticsDispatcher.trackSqueezeBackDisabled()
        }
    }

}
