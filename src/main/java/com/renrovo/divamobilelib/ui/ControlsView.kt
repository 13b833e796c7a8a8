/*
 * Builds the player control overlay from an inflated binding and keeps it in step with the
 * player's services. `initialize` must run first: it wires the click handlers, subscribes to UI,
 * menu, metadata, streaming and lifecycle streams, and records the x-ray track name and video
 * metadata. Most of those events end in `updateContextualOverlay` or
 * `updateTabletButtonVisibility`, and `refreshLayout` runs both. Each of the two recomputes
 * visibility from the current service state rather than from the event's payload.
 * `clearDisposables` unregisters the owner-keyed subscriptions, clears the stored listener and
 * track name, and then defers to the base class.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divamobilelib.databinding.PlayerControlsBinding3
import com.renrovo.divamobilelib.events.combineLatest2
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.services.NativePipService
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.renrovo.divamobilelib.utils.ViewAnimations
import app.defaults.StreamingType
import app.defaults.getMessageOrPlaceholder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseControlsView(context, attrs, defStyle) {
    /**
     * Callback raised when the multistream icon is tapped; the host sets it through
     * `setOnMultistreamRequestListener`.
     */
    interface OnMultistreamRequestListener {
        fun onMultistreamRequest()
    }

    override fun canAutoHide(): Boolean = super.canAutoHide()
    /**
     * Track name fed to the contextual web overlay; null keeps the overlay hidden, and
     * `clearDisposables` resets it to null.
     */
    private var xrayTrackName: String? = null
    /**
     * Latest metadata from `videoMetadataChange`; its `capabilities.snapStats` gates the
     * contextual overlay.
     */
    private var videoMetadata: VideoMetadataClean? = null

    val binding: PlayerControlsBinding3 = PlayerControlsBinding3.inflate(LayoutInflater.from(context), this, true)
    // The binding in the Java getter form the player wrapper reads it by.
    @JvmName("bindingOf") fun getBinding() = binding

    /**
     * Calls the base initializer first, so that `modulesProvider` and `dictionary` can resolve for
     * the lookups below.
     */
    override fun initialize(modulesProvider: ServiceLocator) {
        super.initialize(modulesProvider)
        binding.webView.isContestual = true
        binding.webView.webView?.webViewClient = OverlayWebViewClient(null)
        binding.webView.progressBar?.visibility = View.GONE

        binding.controlAction.seeking?.observeNotNullOnMain(this) { binding.seekBars.updatePlaybackPosition(it) }
        binding.multistreamOpenIcon.setOnClickListener { onMultistreamClick(it) }
        binding.tabletOverlayOpenButton.setOnClickListener { onTabletOverlayOpenClick(modulesProvider, it) }

        updateTabletButtonVisibility()

        binding.errorTitle.text = dictionary?.getMessageOrPlaceholder("diva_menu_full_stats_button")

        // Closing the tablet overlay refreshes the whole layout after 700 ms; opening it
        // re-evaluates at once, which hides the contextual web view because `tabletOverlayActive`
        // is now true.
        modulesProvider.uiService.tabletOverlayActiveChange
            .subscribe(this) { v ->
                if (!v) {
                    postDelayed({ refreshLayout() }, 700L)
                } else {
                    updateContextualOverlay()
                    updateTabletButtonVisibility()
                }
            }
        modulesProvider.menuService.itemsChange
            .subscribe(this) { updateTabletButtonVisibility() }
        addDisposable(
            modulesProvider.uiService.playerSizeChange
                .subscribeRaw(true) {
                    binding.divaMultiviewAudioSwitch.visibility = if (it.isMultiview) View.VISIBLE else View.GONE
                    updateTabletButtonVisibility()
                }
        )

        addDisposable(
            modulesProvider.nativePipService.stateChange
                .subscribeRaw {
                    // Only the PIP_READY state triggers a refresh, posted to the main handler so
                    // that the button change runs on the main thread's queue.
                    if (it.second == NativePipService.Companion.NativePipState.PIP_READY) {
                        BackgroundExecutor.mainHandler.post { updateTabletButtonVisibility() }
                    }
                }
        )

        // Seeds the track name before the first overlay evaluation; later values arrive through
        // `xrayTrackNameChange`.
        xrayTrackName = modulesProvider.menuService.xrayTrackName
        updateContextualOverlay()

        addDisposable(
            modulesProvider.activityService.onConfigurationChanged
                .subscribe(this) { updateContextualOverlay() }
        )

        addDisposable(
            modulesProvider.menuService.xrayTrackNameChange
                .subscribe(this) {
                    xrayTrackName = it
                    updateContextualOverlay()
                }
        )

        // Stores the new metadata (`second`) every time, but re-evaluates the overlay only when
        // the previous value (`first`) had capabilities that differ from the new ones. If the
        // previous capabilities were null, no refresh happens here.
        modulesProvider.videoMetadataService.videoMetadataChange.subscribe(this) { l ->
            videoMetadata = l.second
            l.first?.capabilities?.let { prevCaps -> if (prevCaps != l.second?.capabilities) updateContextualOverlay() }
        }

        addDisposable(
            modulesProvider.uiService.enhancedTimelineDetailsVisibilityChangeEvent.subscribe(this) {
                if (it) showContextualButtons() else hideContextualButtons()
            }
        )

        // Re-runs `refreshLayout` on every controller state emission, for as long as the
        // fragment's lifecycle scope is alive.
        modulesProvider.fragment.lifecycleScope.launch {
            modulesProvider.fragment.api.controller.stateFlow.collect {
                refreshLayout()
            }
        }

        modulesProvider.fragment.lifecycleScope.launch {
            modulesProvider.highlightsModule.selectedHighlightFlow.collect {
                updateContextualOverlay()
            }
        }
        refreshLayout()

        binding.highlightFullMatchLabel.text = dictionary?.getMessageOrPlaceholder("diva_fullmatch_highlights_button_label")
        binding.divaHighlightFullMatchBtn.setOnClickListener { onFullMatchClick(modulesProvider, it) }

        // Full match button follows highlight mode, re-evaluated on every selected highlight
        modulesProvider.fragment.lifecycleScope.launch {
            // Sets the visibility once before collecting, so the button is correct even before the
            // flow emits.
            binding.divaHighlightFullMatchBtn.visibility = if (isHighlightMode()) View.VISIBLE else View.GONE
            modulesProvider.highlightsModule.selectedHighlightFlow.collect {
                binding.divaHighlightFullMatchBtn.visibility = if (isHighlightMode()) View.VISIBLE else View.GONE
            }
        }

        binding.divaGoLiveBtn.setOnClickListener { onLiveClick(modulesProvider, it) }
        binding.currentTime.text = modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_go_live")
        binding.remainingTime.text = modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_live")
        // Re-evaluates the live controls whenever either the streaming type or the player size
        // changes. Example: LIVE_ASYNC in multiview shows the go-live button and hides the badge,
        // while LIVE_SYNC in multiview hides the button and shows the badge. Outside multiview
        // both stay gone.
        addDisposable(
            modulesProvider.mediaPlayerService.streamingTypeChanged.combineLatest2(modulesProvider.uiService.playerSizeChange)
                .subscribeRaw(true) {
                    binding.divaGoLiveBtn.visibility = if (it.first == StreamingType.LIVE_ASYNC && it.second.isMultiview) View.VISIBLE else View.GONE
                    val isLiveBadgeVisible = !(it.first != StreamingType.LIVE_SYNC || !it.second.isMultiview)
                    binding.divaIdLiveBadge.visibility = if (isLiveBadgeVisible) View.VISIBLE else View.GONE
                }
        )

        binding.divaMultiviewAudioSwitch.setOnClickListener { onMutedToggleClick(modulesProvider, it) }
        // The switch is selected while audio is on, so a muted emission of true leaves it
        // unselected; the view update is launched on the main dispatcher.
        modulesProvider.mediaPlayerService.mutedFlow.collect { muted ->
            launch(Dispatchers.Main) {
                binding.divaMultiviewAudioSwitch.isSelected = muted.not()
            }
        }

        addDisposable(
            modulesProvider.mediaPlayerService.stateChanged
                .subscribe(this) { if (it.second == State.ENDED || it.second == State.STOPPED) markHidden() }
        )
    }

    /**
     * Passing null removes the listener, so that later icon taps do nothing.
     */
    fun setOnMultistreamRequestListener(listener: OnMultistreamRequestListener?) {
        this.multistreamListener = listener
    }

    private var multistreamListener: OnMultistreamRequestListener? = null
    fun setMultistreamOpenerEnable(enable: Boolean) {
        binding.multistreamOpenIcon.visibility = if (enable) View.VISIBLE else View.GONE
    }

    private fun onMultistreamClick(view: View) {
        multistreamListener?.onMultistreamRequest()
    }

    private fun onMutedToggleClick(modulesProvider: ServiceLocator, view: View) {
        // The second argument is true when `lastValue` is true or null, and false only when it is
        // false.
        modulesProvider.fragment.let {
            // The multiview's audio goes to the instance made active: a muted (or unknown) stream is unmuted, an
            // unmuted one muted.
            it.api.multiviewApi.updateDivaInstance(it.sessionId, modulesProvider.mediaPlayerService.mutedFlow.lastValue != false)
        }
    }

    private fun onFullMatchClick(modulesProvider: ServiceLocator, view: View) {
        modulesProvider.highlightsModule.requestFullMatch(true)
    }

    private fun onLiveClick(modulesProvider: ServiceLocator, view: View) {
        modulesProvider.mediaPlayerService.goToLive()
    }

    /**
     * Opens the tablet overlay and records the menu click and open. An overlay-open event is sent
     * only if a menu item is already selected.
     */
    private fun onTabletOverlayOpenClick(modulesProvider: ServiceLocator, view: View) {
        modulesProvider.uiService.tabletOverlayActive = true
        modulesProvider.analyticOverlayService.trackMenuClick()
        modulesProvider.analyticOverlayService.trackMenuOpen()
        modulesProvider.menuService.menuItemSelected?.let {
            modulesProvider.analyticOverlayService.openOverlay(it, false)
        }
    }

    /**
     * Resolves on every access, so it is null until `modulesProvider` is set, and the text lookups
     * then yield null.
     */
    val dictionary: DictionaryClean?
        get() = modulesProvider?.configuration?.dictionary

    private fun refreshLayout() {
        updateContextualOverlay()
        updateTabletButtonVisibility()
    }

    /**
     * Fades out the same nine views that `showContextualButtons` fades back in; keep the two lists
     * matched.
     */
    private fun hideContextualButtons() {
        ViewAnimations.fadeOut(binding.controlHeader)
        ViewAnimations.fadeOut(binding.controlAction)
        ViewAnimations.fadeOut(binding.webView)
        ViewAnimations.fadeOut(binding.chaptersOpener)
        ViewAnimations.fadeOut(binding.tabletOverlayOpenButton)
        ViewAnimations.fadeOut(binding.multistreamOpenIcon)
        ViewAnimations.fadeOut(binding.divaHighlightFullMatchBtn)
        ViewAnimations.fadeOut(binding.divaGoLiveBtn)
        ViewAnimations.fadeOut(binding.currentTime)
    }

    private fun showContextualButtons() {
        ViewAnimations.fadeIn(binding.controlHeader)
        ViewAnimations.fadeIn(binding.controlAction)
        ViewAnimations.fadeIn(binding.webView)
        ViewAnimations.fadeIn(binding.chaptersOpener)
        ViewAnimations.fadeIn(binding.tabletOverlayOpenButton)
        ViewAnimations.fadeIn(binding.multistreamOpenIcon)
        ViewAnimations.fadeIn(binding.divaHighlightFullMatchBtn)
        ViewAnimations.fadeIn(binding.divaGoLiveBtn)
        ViewAnimations.fadeIn(binding.currentTime)
    }

    /**
     * Does nothing until an activity is available. Example: a tablet with two menu items, the
     * overlay closed, FULLSCREEN and an inactive controller shows the button; on a phone, or with
     * zero items, it is gone.
     */
    private fun updateTabletButtonVisibility() {
        modulesProvider?.activityService?.activity?.let { activity ->
            val isTablet = !DeviceUtils.isPhone(activity)
            val hasOverlays = (modulesProvider?.menuService?.items?.count() ?: 0) > 0
            val isMoreOpen = modulesProvider?.uiService?.tabletOverlayActive ?: false
            // An active controller hides the button, just as it hides the contextual overlay.
            val hasSeekBar = modulesProvider?.fragment?.api?.controller?.isActive ?: false
            val isEmbeddedFullScreen = listOf(PlayerMode.EMBEDDED_FULLSCREEN, PlayerMode.FULLSCREEN)
                .contains(modulesProvider?.uiService?.playerSize)
            binding.tabletOverlayOpenButton.visibility = if (isTablet && hasOverlays && !isMoreOpen && isEmbeddedFullScreen && !hasSeekBar) View.VISIBLE else View.GONE
        }
    }

    fun clearMultistreamOpener() {
        binding.controlError.dismiss()
    }

    private fun isHighlightMode(): Boolean {
        return modulesProvider?.highlightsModule?.isHighlightMode() ?: false
    }

    /**
     * Detaches any loaded track first, so each call starts clean and the track is loaded again
     * only when every condition holds.
     */
    fun updateContextualOverlay() {
        binding.webView.detachOverlayTrack()
        modulesProvider?.uiService?.let {
            val playerSize = it.playerSize
            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val isEmbeddedFullScreen = playerSize == PlayerMode.EMBEDDED_FULLSCREEN || playerSize == PlayerMode.FULLSCREEN
            val isStreamStatsActive = modulesProvider?.fragment?.api?.controller?.isActive ?: false
            // Missing metadata or capabilities default this to true, but the next line still
            // requires an explicit true. Example: with null capabilities, `snapStats` is true,
            // `predicate2` is false, and the overlay stays hidden.
            val snapStats = videoMetadata?.capabilities?.snapStats ?: true
            val predicate2 = videoMetadata?.capabilities?.snapStats == true && snapStats
            // The overlay needs a track name, a closed tablet overlay, an embedded-fullscreen or
            // fullscreen player, snap stats, landscape orientation, no highlight mode and an
            // inactive controller; if any one fails, it is hidden.
            if (xrayTrackName != null && !it.tabletOverlayActive && isEmbeddedFullScreen && predicate2 && isLandscape && !isHighlightMode() && !isStreamStatsActive) {
                binding.webView.visibility = View.VISIBLE
                // The `?: return` exits without setting `contextualOverlayVisibility` if the name
                // has become null.
                binding.webView.loadOverlayTrack(xrayTrackName ?: return)
                // Contextual data is stored only when the push service holds an overlay track
                // menu.
                if (modulesProvider?.pushService?.overlayTrackMenu != null) {
                    modulesProvider?.analyticOverlayService?.storeContextualData(
                        modulesProvider?.pushService?.overlayTrackMenu!!
                    )
                }
                // Publishes the result to the UI service, so other components can read whether the
                // contextual overlay is showing.
                it.contextualOverlayVisibility = true
            } else {
                binding.webView.visibility = View.GONE
                it.contextualOverlayVisibility = false
            }
        }
    }

    /**
     * Removes the owner-keyed subscriptions listed here and detaches the click listeners before
     * the base class clears the rest, then drops the listener and the track name.
     */
    override fun clearDisposables() {
        binding.controlAction.seeking?.unsubscribeOwner(this)
        binding.multistreamOpenIcon.setOnClickListener(null)
        binding.tabletOverlayOpenButton.setOnClickListener(null)
        with(modulesProvider) {
            this?.uiService?.tabletOverlayActiveChange?.unsubscribeOwner(this@ControlsView)
            this?.uiService?.playerSizeChange?.unsubscribeOwner(this@ControlsView)
            this?.menuService?.xrayTrackNameChange?.unsubscribeOwner(this@ControlsView)
            this?.menuService?.itemsChange?.unsubscribeOwner(this@ControlsView)
            this?.videoMetadataService?.videoMetadataChange?.unsubscribeOwner(this@ControlsView)
            multistreamListener = null
        }
        xrayTrackName = null
        super.clearDisposables()
    }
}
