/*
 * Drives the chain-play end-of-play module. Each configuration sets the countdown length and goes
 * to the base class, and when an up-next item id is present the shared autoplay timer is started.
 * Transitions into autostart, next-click or active are reported to analytics, and a user touch
 * restarts the timer.
 */
package com.renrovo.divacorelib.domain.endofplay

import app.analytics4.PlayerAnalytics
import kotlinx.coroutines.CoroutineScope
import com.renrovo.divacorelib.domain.modules.ChainPlayStates
import com.renrovo.divacorelib.domain.modules.EndOfPlayConfiguration as EndOfPlayConfig
import com.renrovo.divacorelib.domain.modules.ModuleBase
import com.renrovo.divacorelib.domain.modules.ModuleStates
import com.renrovo.divacorelib.domain.modules.NamedModule

class ChainPlayFeature(
    override val scope: CoroutineScope,
    val analyticsDispatcher: PlayerAnalytics
) : ModuleBase<EndOfPlayConfig>(MODULE_NAME, scope) {

    companion object {
        const val MODULE_NAME = "ChainPlayFeature"
    }

    /**
     * Holds the process-wide instance from getOrCreate, so the related and recommended modules may
     * hold and reconfigure this same timer.
     */
    private var autoplayTimer: EndOfPlayTimeoutModule? = null
    var countdownSeconds: Int = 0

    val isChainPlayActive: Boolean
        get() = with(ChainPlayStates) { stateFlow.value.isAutostart }

    val isChainPlayPaused: Boolean
        get() = with(ChainPlayStates) { stateFlow.value.isNextClick }

    /**
     * A null transition, or any other target state, hits the empty branch and nothing is tracked.
     */
    override fun onStateChanged(transition: Pair<NamedModule, NamedModule>?) {
        when (transition?.second) {
            ChainPlayStates.AutostartState -> analyticsDispatcher.trackChainPlayAutostart()
            ChainPlayStates.NextClickState -> analyticsDispatcher.trackChainPlayNextClick()
            ModuleStates.ActiveState -> analyticsDispatcher.trackChainPlayActive()
            else -> {}
        }
    }

    override fun receiveConfiguration(data: EndOfPlayConfig) {
        countdownSeconds = data.readEndOfPlayClean().countdownToAutoplay.toInt()

        super.receiveConfiguration(data)
        updateState()
        configuration?.let { config ->
            if (shouldActivate()) {
                // getOrCreate reuses an existing instance, so this duration applies only when no
                // timer exists yet, while this callback replaces whatever callback the shared
                // timer had.
                autoplayTimer = EndOfPlayTimeoutModule.getOrCreate(config.readTimeToDisableAutoplay()) {
                    countdownSeconds = 0
                    analyticsDispatcher.trackRelatedAutoplayDisabled()
                }
            }
        }
    }

    override fun shouldActivate(): Boolean {
        // True only for a configuration whose up-next item id is non-null and not blank; a null
        // configuration, a null item or a whitespace-only id all give false.
        return configuration?.readUpNextClean()?.itemId?.isNotBlank() == true
    }

    /**
     * Does nothing when no timer was created here or when the timer is not ticking.
     */
    fun restartAutoplayTimer() {
        autoplayTimer?.restart()
    }

    // A user touch on the player restarts the autoplay countdown.
    fun onUserInteraction() = restartAutoplayTimer()

    fun requestAutostart() = emitState(ChainPlayStates.AutostartState)
    fun requestNextClick() = emitState(ChainPlayStates.NextClickState)
}
