/*
 * Shows and hides a playback controls overlay with alpha fades, tracking a four-step visibility
 * state and keeping at most one pending auto-hide runnable. initialize must run first: it fetches
 * the engine services, subscribes to playback, error, playlist and controls-interaction events,
 * and creates the gesture detector that postAutoHide needs. Touches, playback states and
 * interaction requests all lead to show, hideControls or scheduleHide. show restarts the hide
 * timer, and when the timer fires, canAutoHide decides whether hideControls runs. release cancels
 * the pending hide and undoes the subscriptions.
 */
package com.renrovo.divaandroidlib.ui

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import diva.android.core.DivaEngine
import diva.android.core.device.DeviceUtils
import diva.android.core.events.Observable
import diva.android.core.events.Observable2
import diva.android.core.events.observeChanges
import diva.android.core.logging.DivaLogger
import diva.android.core.services.AnalyticsService
import diva.android.core.services.CastService
import diva.android.core.services.ConnectionState
import diva.android.core.services.ErrorService
import diva.android.core.services.OrientationProvider
import diva.android.core.services.PlaybackState
import diva.android.core.services.PlaylistService
import diva.android.core.services.RecommendationService
import diva.android.core.services.UiService
import diva.android.core.services.player.MediaPlayerService
import diva.android.core.utils.GestureListenerAdapter
import diva.android.core.views.DivaView

open class BaseControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : DivaView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Lives in the companion, so setAutoHideDelay changes the delay, in milliseconds, for
         * every instance.
         */
        var hideDelay = 3000

        const val SHOW_DURATION_MS = 300
        const val HIDE_DURATION_MS = 600
    }

    private var engine: MediaPlayerService? = null
    private var adService: RecommendationService? = null
    private lateinit var activityService: OrientationProvider
    private lateinit var chromecastService: CastService
    private var playlistService : PlaylistService? = null
    private lateinit var showControlsViewHandler: Observable2
    private lateinit var hideControlsViewHandler: Observable2
    private lateinit var errorService : ErrorService
    private lateinit var uiService: UiService
    private var controlsTracker: AnalyticsService? = null
    private var hideRunnable: Runnable? = null
    private var visibilityListener: VisibilityListener? = null
    private var visibilityState: VisibilityState? = null
    /**
     * Set when a hide fade is cancelled and cleared by the onAnimationEnd that follows.
     */
    private var hideCancelled = false
    private var gestureDetector : GestureDetectorCompat? = null

    /**
     * Stays true between events while a child is handling this view's touch gesture. While it is
     * true, canAutoHide refuses to hide.
     */
    private var touchActive = false

    val hideControlsEvent: Observable2
        get() = hideControlsViewHandler

    val showControlsEvent: Observable<Unit>
        get() = showControlsViewHandler

    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    enum class VisibilityState {
        APPEARING,
        APPEARED,
        DISAPPEARING,
        DISAPPEARED
    }

    /**
     * Expects initialize to have run, because errorService and both event handlers are lateinit
     * and reading them earlier throws.
     */
    override fun release() {
        removeCallbacks(hideRunnable)
        playlistService = null
        hideRunnable = null
        gestureDetector = null
        engine?.getPlayerEvents()?.unsubscribe(this)
        engine?.getPlaybackStateChange()?.unsubscribe(this)
        engine = null
        controlsTracker = null
        adService = null
        errorService.getErrorChange().unsubscribe(this)
        visibilityListener = null
        showControlsViewHandler.dispose()
        hideControlsViewHandler.dispose()

        super.release()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchActive = true
        // onTouchEvent resets touchActive, so it is still true after super only when a child
        // consumed the event. Only those touches show the controls and restart the hide timer.
        val eventDispatched = super.dispatchTouchEvent(ev)
        if (touchActive) {
            show()
            scheduleHide()
        }
        // Ending the gesture clears the flag so the next timed hide is no longer refused.
        if(ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL)
            touchActive = false


        return eventDispatched
    }

    /**
     * All fields are assigned before the engine block because updateControlsForState reads the
     * lateinit errorService and uiService. Without a media player service, nothing is subscribed
     * and no detector is made, so postAutoHide does nothing.
     */
    override fun initialize(divaEngine: DivaEngine) {
        activityService = divaEngine.getActivityService()
        engine = divaEngine.getMediaPlayerService()
        chromecastService = divaEngine.getChromecastService()
        showControlsViewHandler = Observable2()
        hideControlsViewHandler = Observable2()
        errorService = divaEngine.getErrorService()
        uiService = divaEngine.getUiService()
        playlistService = divaEngine.getPlaylistService()
        controlsTracker = divaEngine.getAnalyticsService()
        adService = divaEngine.getAdService()

        engine?.let { engine ->
            updateControlsForState()
            // Together with the call above, this syncs the controls at startup and again on every
            // playback-state or error change.
            observeChanges(engine.getPlaybackStateChange(), this) {
                updateControlsForState()
            }

            errorService.getErrorChange().subscribe(this) {
                updateControlsForState()
            }

            disposables += divaEngine.getPlaylistService().getOpenChange().observe(onNext = { show ->
                if (show) hideControls()
            })
            disposables += divaEngine.getUiService().getControlsInteraction().subscribe(this) {
                // While the playlist is open, every interaction request, including SHOW, hides the
                // controls instead.
                playlistService?.takeIf { it.isOpen() }?.let {
                    hideControls()
                    return@subscribe
                }
                when (it) {
                    UiService.OverlayMode.SHOW -> show()
                    UiService.OverlayMode.HIDE -> hideControls()
                    UiService.OverlayMode.SCHEDULE_HIDE -> scheduleHide()
                    else -> {}
                }
            }

            gestureDetector = GestureDetectorCompat(context, object : GestureListenerAdapter() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // The detector is fed only from onTouchEvent, which clears touchActive first.
                    // A tap landing on this view itself therefore hides the controls unless they
                    // are locked.
                    if (!touchActive && !uiService.isControlsLocked()) {
                        hideControls()
                    }
                    return false
                }

            })

            // Raises the shared delay from the default 3000 ms to 5000 ms, which setAutoHideDelay
            // accepts because it is above 1000.
            if( DeviceUtils.prefersLongerAutoHide(context) ){
                this.setAutoHideDelay(5000)
            }

        }
    }

    /***
     * returns the current visibility state of the Controls View
     */
    fun getVisibilityState(): VisibilityState = visibilityState ?: if (visibility == VISIBLE) VisibilityState.APPEARED else VisibilityState.DISAPPEARED

    /**
     * Passes the event to the gesture detector, which hides the controls on a single tap.
     * @param event: MotionEvent
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Nothing sets the flag again before the return, so the result depends only on visibility.
        // A visible or appearing overlay consumes the touch, while a hidden or fading-out one lets
        // it pass.
        touchActive = false
        gestureDetector?.onTouchEvent(event)

        val state = getVisibilityState()
        return (touchActive || state == VisibilityState.APPEARING || state == VisibilityState.APPEARED)
    }

    /**
     * It will update the state of the control when the status changes.
     */
    private fun updateControlsForState() {
        engine?.let { engine ->
            val currentState = engine.getPlaybackState()
            val hasError = errorService.getCurrentError() != null

            // An active error keeps the controls up even when the UI service asks for them hidden.
            if(uiService.shouldHideControls() && !hasError) {
                hideControls()
            }

            // Playing starts the hide timer. Loading, preparing or buffering shows the controls,
            // but only if the activity is visible. Other states change nothing.
            when(currentState) {
                PlaybackState.PLAYING -> {
                    postAutoHide()
                }
                PlaybackState.BUFFERING,
                PlaybackState.PREPARING,
                PlaybackState.LOADING -> {
                    if (activityService.isActivityVisible()) show()
                }
                else -> {}
            }
        }
    }

    /***
     * return true if it's correct to hide the Control View.
     */

    open fun canAutoHide(): Boolean {
        // Any one condition vetoes the hide: alpha below 1 (mid-fade or hidden), not playing, a
        // cast connection in any state but disconnected, locked controls, an ad playing, a touch
        // in progress, or auto-hide suspended. Without an engine it never auto-hides.
        engine?.let { engine ->
            if (alpha < 1)
                return false

            if(engine.getPlaybackState() != PlaybackState.PLAYING)
                return false

            if (chromecastService.getConnectionState() != ConnectionState.disconnected)
                return false

            if (uiService.isControlsLocked())
                return false

            val isPlayingAd = adService?.isPlayingAd()

            if (isPlayingAd == true)
                return false

            if(touchActive)
                return false

            if(uiService.isAutoHideSuspended())
                return false

            return true
        }

        return false
    }

    /**
     * Called when it's time to hide control view.
     */
    private fun hideIfAllowed() {
        if(canAutoHide()) {
            hideControls()
        }
    }

    /**
     * Schedules a posting of action to hide the control view.
     */
    fun scheduleHide() {
        postAutoHide()
    }

    /***
     * schedules a posting of action to hide the control view.
     */
    fun postAutoHide() {
        // Before initialize, or after release clears the detector, no hide is scheduled.
        if (gestureDetector == null) return
        // Dropping the previous runnable restarts the countdown. With a 3000 ms delay, calls at 0
        // and 2000 ms lead to a single check at 5000 ms.
        removeCallbacks(hideRunnable)
        hideRunnable = Runnable {
            hideIfAllowed()
        }
        // When the runnable fires, hideIfAllowed still consults canAutoHide, so the timer only
        // proposes a hide.
        postDelayed(hideRunnable, hideDelay.toLong())
    }

    /***
     * Change the default delay to hide the container
     * @param delay lower value: 1000; default value : 3000
     */
    fun setAutoHideDelay(delay: Int){
        // Only values strictly above 1000 are kept; a value of 1000 or less leaves the current
        // delay unchanged.
        if(delay > 1000){
            hideDelay = delay
        }
    }

    /**
     * Show the control view.
     */
    fun show() {
        // Runs even when the controls are already visible, so every show restarts the countdown.
        scheduleHide()
        // A null state, meaning never shown or hidden, also passes. The fade then starts from the
        // current alpha, which is 0 after hideImmediately.
        if (visibilityState != VisibilityState.APPEARING && visibilityState != VisibilityState.APPEARED){
            visibilityState = VisibilityState.APPEARING
            visibility = View.VISIBLE
            visibilityListener?.onVisibilityChanged(true)
            val animator = animate()
                .alpha(1.0f)
                .setDuration(SHOW_DURATION_MS.toLong())
            controlsTracker?.trackControlsShown()
            showControlsViewHandler.trigger()

            uiService.setControlsVisible(true)
            animator.setListener(object: Animator.AnimatorListener {
                private var cancelled = false

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // A cancelled show leaves the state as set by whatever cancelled it.
                    if (!cancelled) {
                        visibilityState = VisibilityState.APPEARED
                    }
                    animator.setListener(null)
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    DivaLogger.debug("anim canceled")
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }


    /**
     * Hides the control view with a fade-out animation.
     */
    fun hideControls() {
            // A running fade-out is left alone, and a repeated call does not restart it.
            if (visibilityState == VisibilityState.DISAPPEARING) return
            // When already hidden, it re-applies the hidden values and notifies the listener
            // again, with no animation or tracking.
            if (visibilityState == VisibilityState.DISAPPEARED) {
                hideImmediately()
                return
            }
            controlsTracker?.trackControlsHidden()
            visibilityState = VisibilityState.DISAPPEARING
            val animator = animate()
                .alpha(0.0f)
                .setDuration(HIDE_DURATION_MS.toLong())
            this.hideControlsViewHandler.trigger()
            uiService.setControlsVisible(false)
            animator.setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    animator.setListener(null)
                    // onAnimationEnd also follows a cancel, and this flag tells the two cases
                    // apart. A cancelled fade leaves visibility and state to whatever cancelled
                    // it.
                    if (hideCancelled) {
                        hideCancelled = false
                    } else {
                        hideImmediately()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    // mark that animator was canceled to prevent
                    // switching visibility state to DISAPPEARED
                    hideCancelled = true
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }


    /**
     * a code block to execute when a hide animation finish
     */
    fun hideImmediately() {
        // GONE removes the view from layout, and alpha 0 makes the next show fade in from fully
        // transparent.
        visibility = View.GONE
        alpha = 0.0f
        visibilityState = VisibilityState.DISAPPEARED
        visibilityListener?.onVisibilityChanged(false)
    }
}
