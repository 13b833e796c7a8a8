/*
 * Shows a skip-interval button on the player and decides where it sits and when it is visible.
 * initialize wires the button to the feature manager, registers this module as the button's
 * listener, subscribes to player, UI, picture-in-picture, ad and orientation events, and hands
 * mobileActivationStrategy to the feature manager as its visibility rule. Every subscribed event
 * ends in changeState, which lifts the button above the seek bars when the controls are visible
 * and refreshes its visibility. A button press seeks to the feature's end time, and the button's
 * shown and hidden callbacks send analytics.
 */
package com.renrovo.divamobilelib.services

import android.util.Log
import app.defaults.getMessageOrPlaceholder
import app.skipinterval.SkipIntervalFeature
import com.renrovo.divacorelib.ui.shared.VisibilityListener
import com.renrovo.divamobilelib.ui.ControlMultistreamView
import com.renrovo.divamobilelib.ui.PlayerMode
import com.renrovo.divamobilelib.ui.SkipIntervalButton
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.renrovo.divamobilelib.utils.measureSize

class SkipIntervalModule(val modulesProvider: ServiceLocator) : DivaService(), ControlMultistreamView.MultistreamScreenListener, VisibilityListener {
    /**
     * Read through the service locator on each access, not cached, so it follows whatever the
     * fragment currently holds.
     */
    private val skipIntervalFeatureManager: SkipIntervalFeature
        get() = modulesProvider.fragment.featureManagers().skipInterval()
    /**
     * Null when there is no player wrapper or binding; every use is null-safe, so calls made
     * before the view exists do nothing.
     */
    private val skipIntervalButton: SkipIntervalButton?
        get() {
            return modulesProvider.activityService.playerWrapper?.binding?.skipIntervalButton
        }

    /**
     * The height is the measured second component of the seek bars' size as an Int, or 0 if any
     * link in the chain is null. When the controls are hidden it is 0, so the button drops to the
     * bottom edge.
     */
    private fun changeState() {
        val binding = skipIntervalButton
        if (binding != null) {
            // Keep the button above the timeline while the controls are visible
            val multistreamSeekBar = if (modulesProvider.uiService.controlsVisibilityStatus) {
                modulesProvider.activityService.playerWrapper?.binding?.controls?.binding?.seekBars?.measureSize()?.second?.toInt() ?: 0
            } else {
                0
            }
            binding.setTimelineHeight(multistreamSeekBar)
        }

        // The return value is not used; only the call itself is made here before the button
        // refreshes its visibility.
        skipIntervalFeatureManager.shouldShow()
        skipIntervalButton?.updateVisibility()
    }

    // The button is only active outside PiP, ads and embedded fullscreen
    private fun mobileActivationStrategy() : Boolean {
        val isInPipMode = modulesProvider.nativePipService.isInPipMode()
        val isAnyAdPlaying = modulesProvider.mobileAdvertisementModule.isAdPhase()
        val isEmbeddedFullscreen = modulesProvider.uiService.playerSize == PlayerMode.EMBEDDED_FULLSCREEN
        return !isInPipMode && !isAnyAdPlaying && !isEmbeddedFullscreen
    }

    private fun setupObservers() {
        // Any seek request resets the feature manager's state.
        addDisposable(modulesProvider.mediaPlayerService.seekRequest().subscribe { skipIntervalFeatureManager.reset() })

        addDisposable(modulesProvider.uiService.tabletOverlayActiveChange.subscribe {
                changeState()

                // A second pass 1000 ms later measures the seek bars again after the overlay
                // change.
                BackgroundExecutor.mainHandler.postDelayed({
                    changeState()
                },1000)
            })

        addDisposable(modulesProvider.uiService.controlsVisibilityStatusChangeEvent.subscribe { show ->
                    changeState()

                    // The second pass here comes 800 ms after the controls' visibility changes.
                    BackgroundExecutor.mainHandler.postDelayed({
                        changeState()
                    },800)
                })

        // Entering or leaving PiP resets the feature, then reapplies the layout and visibility.
        addDisposable(modulesProvider.nativePipService.stateChange.subscribe { _ ->
                    skipIntervalFeatureManager.reset()
                    changeState()
                })

        addDisposable(modulesProvider.uiService.enhancedTimelineDetailsVisibilityChangeEvent.subscribe { changeState() })

        // Unlike the other subscriptions, this observer is not passed to addDisposable.
        modulesProvider.mobileAdvertisementModule.advState.observe {
            changeState()
        }

        addDisposable(modulesProvider.activityService.onOrientationChanged.subscribe { _ ->
                    BackgroundExecutor.mainHandler.postDelayed({
                        changeState()
                    }, 250)
                })

        addDisposable(modulesProvider.uiService.playerSizeChange.subscribe { changeState() })

        modulesProvider.fragment.playerWrapper?.binding?.multistreamControl?.setMultistreamScreenListener(this)

        // Applies the current state once, so the button is correct before any event arrives.
        changeState()
    }

    override fun dispose() {
        super.dispose()
        skipIntervalButton?.clearListeners()
        modulesProvider.fragment.playerWrapper?.binding?.multistreamControl?.removeScreenListener(this)

    }

    override fun hidden() {
        modulesProvider.analyticsDispatcher.trackSkipIntervalClose()
    }

    fun initialize() {
        Log.d("DivaUIComponent", "Initialize, button: $skipIntervalButton")
        // Clearing first lets initialize be called again without stacking duplicate subscriptions
        // or listeners.
        dispose()
        skipIntervalButton?.receiveFeature(skipIntervalFeatureManager)
        skipIntervalButton?.addListener(this)
        setupObservers()
        // Registered after the observers and the first changeState call.
        skipIntervalFeatureManager.setVisibilityCallback(::mobileActivationStrategy)
    }

    override fun interacted() {
        modulesProvider.analyticsDispatcher.trackSkipIntervalButtonPressed()
        // Jumps playback to the end time reported by the feature manager.
        modulesProvider.mediaPlayerService.seekTo(skipIntervalFeatureManager.getEndTime())
    }

    override fun onAnimationStarted(started: Boolean) {
        super.onAnimationStarted(started)
    }

    override fun onMultistreamOnScreen(onScreen: Boolean) {
        changeState()
    }

    override fun shown() {
        // The label is a dictionary key taken from the feature manager and resolved through the
        // configuration dictionary before display.
        skipIntervalButton?.setText(modulesProvider.configuration.dictionary().getMessageOrPlaceholder(skipIntervalFeatureManager.getLabel()))
        modulesProvider.analyticsDispatcher.trackSkipIntervalOpen()
    }
}
