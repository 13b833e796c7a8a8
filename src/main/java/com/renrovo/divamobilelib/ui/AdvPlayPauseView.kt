/*
 * Drives an ad overlay made of a play/pause button, a loading indicator and a controls panel that
 * fades in and hides itself after a delay. Once a ServiceLocator is supplied, it subscribes to
 * orientation changes, ad interaction and state streams, and video-switch events. Most of these
 * route into update(), which chooses loading versus button and sets the icon from the paused or
 * playing state. Panel visibility follows the ControlsState machine: showAdControls fades in and
 * re-arms the hide timer, and the timer hides the panel only when canAutoHide allows it.
 */
package com.renrovo.divamobilelib.ui

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import app.defaults.getMessageOrPlaceholder
import com.renrovo.divacorelib.domain.advertisement.AdInteraction
import com.renrovo.divacorelib.domain.advertisement.AdvertisementModule
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.events.UnitEvent
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.AnalyticsDispatcher
import com.renrovo.divamobilelib.services.ChromecastConnectionState
import com.renrovo.divamobilelib.services.ChromecastService
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.utils.ServiceLocator

class AdvPlayPauseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ModularConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Milliseconds passed to postDelayed: the panel is checked for hiding 3 s after the last
         * restartHideTimer call.
         */
        const val HIDE_DELAY = 3000
        /**
         * Animation durations in milliseconds, so fade-out takes twice as long as fade-in.
         */
        const val FADE_OUT_DURATION = 600
        const val FADE_IN_DURATION = 300
    }

    // region Modules
    private var adController: AdvertisementModule? = null
    private var dictionary: DictionaryClean? = null
    private var chromecastService: ChromecastService? = null
    private var analyticsDispatcher: AnalyticsDispatcher? = null
    private var activityService: ActivityService? = null
    private var uiService: UIService? = null
    // endregion

    // region Template
    lateinit var playPauseButton: ImageButton
    lateinit var adControls: RelativeLayout
    private var loadingText: TextView? = null
    private var loadingView: View? = null
    // endregion

    // region State
    private var state: ControlsState? = null
    /**
     * Set when the fade-out animation is cancelled, so the onAnimationEnd that follows skips
     * hideAdControls and clears this flag again.
     */
    private var cancelled = false
    /**
     * Kept so scheduleHide can remove the pending hide before posting a new one, leaving at most
     * one hide queued.
     */
    private var hideRunnable: Runnable? = null
    private var visibilityListener: VisibilityListener? = null
    private val showEvent = UnitEvent()
    private val hideEvent = UnitEvent()
    /**
     * While true, canAutoHide refuses to hide; each tap interaction resets it to false.
     */
    private var autoHideSuspended = false
    // endregion

    override fun onAttachContext(context: Context) {
        // The lateinit fields assigned here are also read in onModulesProviderSet and
        // clearDisposables, which throw if they run before this.
        View.inflate(this.context, DivaResourceIds.IntegerGroup.advPlayPauseView, this)
        playPauseButton = findViewById<ImageButton>(DivaResourceIds.StringGroup.playPauseButton)!!
        loadingText = findViewById(DivaResourceIds.StringGroup.loadingText)
        loadingView = findViewById(DivaResourceIds.StringGroup.loadingView)
        adControls = findViewById<RelativeLayout>(DivaResourceIds.StringGroup.adControls)!!
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onModulesProviderSet(sl: ServiceLocator) {
        adController = sl.mobileAdvertisementModule
        dictionary = sl.configuration.getDictionary()
        chromecastService = sl.chromecastService
        analyticsDispatcher = sl.analyticsDispatcher
        activityService = sl.activityService
        uiService = sl.uiService

        // Registered through addDisposable so clearDisposables releases it; button padding is
        // recomputed on every orientation change.
        addDisposable(activityService?.onOrientationChanged?.subscribe(this) {
            updatePlayPauseSize()
        })
        // Applies the current orientation now instead of waiting for the next change.
        updatePlayPauseSize()
        updateLoadingText()
        // A tap toggles the controls panel, while any other interaction only refreshes loading and
        // icon state.
        adController?.advInteraction?.collect { interaction ->
            if (interaction is AdInteraction.Tapped) {
                handleAdInteraction()
            } else {
                update()
            }
        }
        adController?.advState?.collect { update() }
        // Refreshes only when the event reports true.
        addDisposable(uiService?.videoSwitchEvent?.subscribe(this) { switched ->
            if (switched) {
                adController?.isAdPlaying()
                update()
            }
        })
        // Initial sync, so the view reflects ad state before any stream emits.
        update()

        playPauseButton.setOnClickListener { togglePlayPause() }
    }

    /**
     * Detaches the click handler and drops module references before the superclass releases the
     * registered subscriptions.
     */
    override fun clearDisposables() {
        dictionary = null
        adController = null
        activityService = null
        playPauseButton.setOnClickListener(null)
        uiService = null
        adController = null
        dictionary = null
        chromecastService = null
        analyticsDispatcher = null
        activityService = null
        super.clearDisposables()
    }
    private fun updateLoadingText() {
        // With no dictionary, the text is set to null.
        loadingText?.text = dictionary?.let { getMessageOrPlaceholder(it, "diva_ad_loading_text") }
    }

    private fun updatePlayPauseSize() {
        // A missing activityService counts as not portrait, so the landscape padding is used.
        val isPortrait = activityService?.currentOrientation == ActivityService.DisplayOrientation.PORTRAIT
        val padding = DivaUtils.DimensionUtils.dpToPx(context, if (isPortrait) 7 else 15)
        playPauseButton.setPadding(padding, padding, padding, padding)
    }

    private fun updateForLoading() {
        // While loading, the spinner replaces the button and the panel is shown, which also
        // restarts the hide timer.
        if (adController?.isAdLoading() == true) {
            showLoadingView()
            showAdControls()
        } else {
            showPlayPause()
        }
    }

/**
 * Paused takes priority over playing; if neither is true, the icon and panel are left as they are.
 * The tag records which icon is shown.
 */
private fun updateButtonImage() {
        // evito di aggiornare l'immagine se è in modalità "loading"
        if (adController?.isAdLoading() == true) return

        val isAdPlaying = adController?.isAdPlaying() ?: false
        when {
            adController?.adIsPaused() == true -> {
                playPauseButton.setImageResource(DivaResourceIds.DrawableGroup.playIcon)
                playPauseButton.tag = "play"
                showAdControls()
            }
            isAdPlaying -> {
                playPauseButton.setImageResource(DivaResourceIds.DrawableGroup.pauseIcon)
                playPauseButton.tag = "pause"
                hideAdControls()
            }
        }
    }

    private fun showPlayPause() {
        loadingView?.visibility = View.GONE
        playPauseButton.visibility = View.VISIBLE
    }

    private fun showLoadingView() {
        playPauseButton.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
    }

    /**
     * Uses the loading view's visibility rather than asking the module. Paused leads to play,
     * playing leads to pause, and otherwise nothing happens.
     */
    private fun togglePlayPause() {
        // evito di fare alcunché se è in modalità "loading"
        if (loadingView?.visibility == View.VISIBLE) return
        val isAdPlaying = adController?.isAdPlaying() ?: false
        when {
            adController?.adIsPaused() == true -> adController?.adPlayFired()
            isAdPlaying -> adController?.adPauseFired()
        }
    }

    /**
     * Tapping while fading out or shown attempts an immediate hide. However, when the Chromecast
     * state is anything but DISCONNECTED (including a null service), the shown panel stays up and
     * its timer restarts. Any other state shows the panel.
     */
    fun handleAdInteraction() {
        autoHideSuspended = false
        when (state) {
            ControlsState.DISAPPEARING -> tryAutoHide()
            ControlsState.APPEARED -> {
                if (chromecastService?.connectionState != ChromecastConnectionState.DISCONNECTED) {
                    showAdControls()
                    return
                }
                tryAutoHide()
            }
            else -> showAdControls()
        }
    }

    fun restartHideTimer() {
        scheduleHide()
    }

    /**
     * The timer restarts even when the panel is already visible, so each call extends visibility
     * by another 3 s; the early return avoids restarting the fade.
     */
    fun showAdControls() {
        restartHideTimer()
        if (state == ControlsState.APPEARING || state == ControlsState.APPEARED) return

        state = ControlsState.APPEARING
        adControls.visibility = View.VISIBLE

        visibilityListener?.onVisibilityChanged(true)

        // The state becomes APPEARED only when the fade-in ends, and the listener then removes
        // itself.
        val animator = adControls.animate()
        animator.setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                state = ControlsState.APPEARED
                animator.setListener(null)
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.alpha(1f).setDuration(FADE_IN_DURATION.toLong())
        showEvent.emitUnit()
    }

    /**
     * Hides at once without animating; resetting alpha to 0 makes the next fade-in start from
     * fully transparent.
     */
    fun hideAdControls() {
        adControls.visibility = View.GONE
        adControls.alpha = 0f
        state = ControlsState.DISAPPEARED

        visibilityListener?.onVisibilityChanged(false)
    }

    fun scheduleHide() {
        removeCallbacks(hideRunnable)
        postDelayed(Runnable { tryAutoHide() }.also { hideRunnable = it }, HIDE_DELAY.toLong())
    }

    /**
     * Example: halfway through a fade-in the alpha is about 0.5, so this returns false and the
     * panel is not cut off mid-animation; a paused ad also keeps the panel up.
     */
    fun canAutoHide(): Boolean {
        if (adControls.alpha < 1f) return false
        if (adController?.adIsPaused() == true) return false
        return !autoHideSuspended
    }

    private fun tryAutoHide() {
        if (canAutoHide()) {
            hideControls()
        }
    }

    /**
     * A fade already in progress is not restarted. DISAPPEARED reapplies the instant hide. Any
     * other state, including null, fades to 0 over 600 ms, and ControlsFadeListener finishes with
     * hideAdControls.
     */
    fun hideControls() {
        when (state) {
            ControlsState.DISAPPEARING -> return
            ControlsState.DISAPPEARED -> hideAdControls()
            else -> {
                state = ControlsState.DISAPPEARING
                val animator = adControls.animate()
                animator.setListener(ControlsFadeListener(animator, this))
                animator.alpha(0f).setDuration(FADE_OUT_DURATION.toLong())
                hideEvent.emitUnit()
            }
        }
    }

    /**
     * Loading is handled first, and updateButtonImage returns early while an ad is loading.
     */
    fun update() {
        updateForLoading()
        updateButtonImage()
    }

    enum class ControlsState {
        APPEARING, APPEARED, DISAPPEARING, DISAPPEARED
    }

    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * Finishes a fade-out by calling hideAdControls, unless the animation was cancelled first.
     */
    class ControlsFadeListener(
        private val animator: ViewPropertyAnimator,
        private val view: AdvPlayPauseView
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        /**
         * The listener is removed first so later animations on the same animator do not reuse it.
         */
        override fun onAnimationEnd(animation: Animator) {
            animator.setListener(null)
            if (view.cancelled) {
                view.cancelled = false
                return
            }
            view.hideAdControls()
        }
        /**
         * Android calls onAnimationEnd after a cancel, so this flag lets that call skip the hide.
         */
        override fun onAnimationCancel(animation: Animator) { view.cancelled = true }
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
