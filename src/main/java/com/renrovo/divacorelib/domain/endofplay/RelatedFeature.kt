/*
 * Runs the related-videos end-of-play module. Each configuration records the countdown length and
 * goes to the base class, which updates state. The shared autoplay timer starts when related items
 * exist and there is no up-next item. Transitions into related autostart, related next-click or
 * active are sent to analytics, and user interaction restarts the timer.
 */
package com.renrovo.divacorelib.domain.endofplay

import app.analytics4.PlayerAnalytics
import kotlinx.coroutines.CoroutineScope
import com.renrovo.divacorelib.domain.modules.EndOfPlayConfiguration as EndOfPlayConfig
import com.renrovo.divacorelib.domain.modules.ModuleBase
import com.renrovo.divacorelib.domain.modules.ModuleStates
import com.renrovo.divacorelib.domain.modules.ModuleTypeChecks
import com.renrovo.divacorelib.domain.modules.NamedModule

class RelatedFeature(
    override val scope: CoroutineScope,
    val analyticsDispatcher: PlayerAnalytics
) : ModuleBase<EndOfPlayConfig>(MODULE_NAME, scope) {

    private var autoplayTimer: EndOfPlayTimeoutModule? = null
    var countdownSeconds: Int = 0

    companion object {
        const val MODULE_NAME = "RelatedFeature"
    }

    val isRelatedActive: Boolean
        get() = with(ModuleTypeChecks) { stateFlow.value.isRelatedAutostart() }

    val isRelatedPaused: Boolean
        get() = with(ModuleTypeChecks) { stateFlow.value.isRelatedNextClick() }

    override fun onStateChanged(transition: Pair<NamedModule, NamedModule>?) {
        when (transition?.second) {
            ModuleTypeChecks.RelatedAutostartModule -> analyticsDispatcher.trackRelatedAutostart()
            ModuleTypeChecks.RelatedNextClickModule -> analyticsDispatcher.trackRelatedNextClick()
            ModuleStates.ActiveState -> analyticsDispatcher.trackRelatedActive()
            else -> {}
        }
    }

    override fun receiveConfiguration(data: EndOfPlayConfig) {
        countdownSeconds = data.readEndOfPlayClean().countdownToAutoplay.toInt()

        super.receiveConfiguration(data)
        updateState()
        configuration?.let { config ->
            if (shouldActivate()) {
                // When the timer expires, countdownSeconds drops to 0 and autoplay is reported as
                // disabled; a later getOrCreate from another module may replace this callback.
                autoplayTimer = EndOfPlayTimeoutModule.getOrCreate(config.readTimeToDisableAutoplay()) {
                    countdownSeconds = 0
                    analyticsDispatcher.trackRelatedAutoplayDisabled()
                }
            }
        }
    }

    override fun shouldActivate(): Boolean {
        // Requires a non-empty related list and a null or blank up-next id, so it is never true
        // together with ChainPlayFeature.shouldActivate for the same configuration; for example,
        // two related items plus an up-next id give false.
        return configuration?.readRelatedClean()?.items?.isEmpty() == false &&
                configuration?.readUpNextClean()?.itemId.isNullOrBlank()
    }

    /**
     * No-op if no timer was created here or the shared timer is not ticking.
     */
    fun restartAutoplayTimer() {
        autoplayTimer?.restart()
    }

    // A user touch on the player restarts the autoplay countdown.
    fun onUserInteraction() = restartAutoplayTimer()

    fun requestAutostart() = emitState(ModuleTypeChecks.RelatedAutostartModule)
    fun requestNextClick() = emitState(ModuleTypeChecks.RelatedNextClickModule)
}
