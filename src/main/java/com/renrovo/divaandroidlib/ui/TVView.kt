/*
 * Routes remote-control key events and focus changes for the TV player overlay, and keeps the
 * engine's television focus state in step with the Android view that actually holds focus.
 * bindEngine looks up child views and services from the engine, then subscribes to UI, playback,
 * recommendation, settings, error, sync-mode and caption events. Each of those events moves focus
 * or switches the controls' descendant focusability. getControlsUI re-resolves the live or
 * on-demand control bar and installs focus listeners that report focus back to the television
 * service. Key-ups are routed by the current focus state, key-downs drive growing seeks, and
 * release detaches listeners, stops the focus poll and drops the services.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import com.renrovo.divaandroidlib.components.FontButton
import media.player.core.AppResources
import media.player.core.DivaEngine
import media.player.core.events.subscribeChanges
import media.player.core.logging.DivaLogger
import media.player.core.services.OrientationProvider
import media.player.core.services.PlaybackState
import media.player.core.services.SyncMode
import media.player.core.services.TelevisionFocus
import media.player.core.services.TelevisionService
import media.player.core.services.UiService
import media.player.core.services.VideoDataService
import media.player.core.services.player.MediaPlayerService
import media.player.core.utils.MainThreadHandler

/**
 * Services and child views start null and are filled by bindEngine and getControlsUI; every use
 * goes through safe calls, so handlers do nothing before binding.
 */
public open class TVView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BackAwareConstraintLayout(context, attrs, defStyleAttr) {
    var uiService: UiService? = null
    var mediaPlayerService: MediaPlayerService? = null
    var videoDataService: VideoDataService? = null
    var televisionService: TelevisionService? = null
    var activityService: OrientationProvider? = null
    /**
     * Set when a long-press seek paused playback, so the matching key-up in handleHorizontalKey
     * knows to resume; stays false if playback was already paused.
     */
    var longSeekPause: Boolean = false
    /**
     * Id of the last focused view logged by trackFocusedView; a log line is written only when this
     * changes.
     */
    var lastfocused: Int = 0
    /**
     * Width of the seekbar handle captured in getControlsUI; it is 0 when the handle is missing or
     * not yet laid out.
     */
    var handleSize: Int = 0
    /**
     * Fraction passed to the seek calls, recomputed from timesSeek on each key-down while the
     * seekbar has focus.
     */
    var percentageToSeek: Float = 1.0f
    /**
     * Counts key-downs while the seekbar has focus so repeated presses seek further; reset to 1 on
     * key-up of 21 or 22.
     */
    var timesSeek: Int = 1
    /**
     * Pending one-second poll posted by trackFocusedView, kept so it can be replaced or removed.
     */
    private var focusTracker: Runnable? = null

    var controlBarView: View? = null
    var seekbarHandle: View? = null
    var settingsButton: ImageButton? = null
    var controls: ControlsView? = null
    var controlBarSeekView: ControlBarSeekView? = null
    var playPauseButton: ImageButton? = null
    var seekPrevButton: View? = null
    var seekNextButton: View? = null
    var errorView: View? = null
    var settingsView: SettingsView? = null

    override fun bindEngine(engine: DivaEngine) {
        super.bindEngine(engine)
        // Child views are looked up before the observers below are registered, since several of
        // them act on these views.
        this.controls = findViewById<ControlsView>(AppResources.IdRes.controls_view)
        this.errorView = findViewById<View>(AppResources.IdRes.error_popup)
        this.settingsView = findViewById<SettingsView>(AppResources.IdRes.settings_view)
        this.settingsView?.refresh()
        this.uiService = engine.uiService()
        this.mediaPlayerService = engine.mediaPlayerService()
        this.videoDataService = engine.videoDataService()
        this.televisionService = engine.televisionService()
        this.activityService = engine.activityService()

        /**  Adding the observer to keep track of the visibility of the engine UI  **/
        disposables = disposables + this.uiService?.visibilityChange()?.subscribe(this) { visibility ->
            if (this.televisionService?.isFocusLocked() == true) {
                // While the television service has focus locked, visibility changes leave focus
                // untouched.
                return@subscribe
            }
            if (visibility) {
                // Controls are re-resolved on each show because the live and on-demand bars
                // differ, and default focus needs playPauseButton looked up first.
                getControlsUI()
                requestDefaultFocus()
            } else {
                this.televisionService?.resetFocus()
            }
        }

        /**  Adding the observer to keep track of the occurred playback state change  **/
        disposables = disposables + this.mediaPlayerService?.playbackStateChange()?.subscribeChanges(this) { state ->
            if (state.newValue?.ordinal == 1) {
                // Only the playback state with ordinal 1 is handled: focus returns to play/pause
                // if it was there, or if nothing was focused and the UI is showing.
                if (televisionService?.currentFocus() == TelevisionFocus.PLAY_PAUSE_CONTROL) {
                    requestDefaultFocus()
                } else if (televisionService?.currentFocus() == TelevisionFocus.NONE) {
                    if (uiService?.isVisible() == true) {
                        requestDefaultFocus()
                    }
                }
            }
        }

        /**  Adding the observer that moves the focus to the play/pause button  **/
        disposables = disposables + this.mediaPlayerService?.playPauseFocusRequest()?.subscribe(this) {
            if (it) {
                // The focus state is recorded before the request so it stays correct even when the
                // button already holds focus and setFocus skips it.
                televisionService?.updateFocus(TelevisionFocus.PLAY_PAUSE_CONTROL)
                setFocus(playPauseButton)
            }
        }

        /**  Adding the observer to keep track of the appearance of recommendations  **/
        disposables = disposables + engine.recommendationService().visibilityChange().subscribe(this) {
            if (it) {
                // The controls' descendant focusability is switched between two values as
                // recommendations appear and disappear, with focus state reset on close.
                this.televisionService?.updateFocus(TelevisionFocus.RECOMMENDATION_VIEW)
                this.controls?.setDescendantFocusability(393216)
            } else {
                this.controls?.setDescendantFocusability(262144)
                this.televisionService?.resetFocus()
            }
        }

        /**  Adding the observer to keep track of the change of settings  **/
        disposables = disposables + engine.uiService().settingsVisibilityChange().subscribe(this) {
            if (it) {
                // Refresh comes before focusFirstItem so the first item focused comes from
                // refreshed content.
                this.settingsView?.refresh()
                this.televisionService?.updateFocus(TelevisionFocus.SETTINGS_VIEW)
                this.controls?.setDescendantFocusability(393216)
                this.settingsView?.focusFirstItem()
            } else {
                // On close, focus state is reset before default focus is requested, so the
                // play/pause focus listener can set it again.
                this.televisionService?.resetFocus()
                this.controls?.setDescendantFocusability(262144)
                requestDefaultFocus()
            }
        }

        /**  Adding the observer to keep track of the occurred error  **/
        disposables = disposables + engine.errorService().errorChange().subscribe(this) {
            // Only a non-null error changes focus state; clearing an error leaves it as it is.
            if (it != null) {
                this.televisionService?.updateFocus(TelevisionFocus.ERROR_VIEW)
            }
        }

        /**  Adding the observer to keep track of the change of video synchronization mode (live or on demand)  **/
        disposables = disposables + engine.mediaPlayerService().syncModeChange().subscribe(this) {
            // A sync-mode change swaps the live and on-demand control bars, so views and listeners
            // are re-resolved before focus directions are reapplied.
            this.getControlsUI()
            this.updateFocusDirections()
        }

        /**  Adding the observer to keep track of the visibility state of closed captions  **/
        disposables = disposables + this.settingsView?.closedCaptionVisibleChange?.subscribe(this) {
            if (it == true) {
                // The refresh is posted to the main thread, so it runs after focusFirstItem below,
                // which acts on the items present now.
                MainThreadHandler.myMainThreadHandler.
                    handler().
                    post{
                        settingsView?.refresh()
                    }
                this.settingsView?.focusFirstItem()
            }
        }

        /**  Adding the observer to keep track of the visibility state of audio track  **/
        disposables = disposables + this.settingsView?.audioTrackVisibleChange?.subscribe(this) {
            // Same handling as the closed-caption observer, for the audio track list.
            if (it == true) {
                MainThreadHandler.myMainThreadHandler.
                    handler().
                    post{
                        settingsView?.refresh()
                    }
                this.settingsView?.focusFirstItem()
            }
        }
    }

    /**
     * Track focused view to log it every second ("focusedView" TAG)
     */
    fun trackFocusedView(activityProvider: OrientationProvider?){
        // Reads the activity's currentFocus; views without a positive id are not logged.
        activityProvider?.activity()?.run{
            val view = currentFocus
            if (view != null && lastfocused != view.id && view.id > 0) {
                lastfocused = view.id
                this@TVView.resources.getResourceName(view.id)?.let {
                    Log.d("focusedView", it)
                }
            }
        }
        // Reposts itself every second; a new call replaces the pending poll and release() stops
        // it.
        val handler = MainThreadHandler.myMainThreadHandler.handler()
        // Removing the previous runnable keeps a single poll pending even when this is called
        // again from outside while one is scheduled.
        focusTracker?.let { handler.removeCallbacks(it) }
        val tracker = Runnable { trackFocusedView(activityProvider) }
        focusTracker = tracker
        handler.postDelayed(tracker, 1000L)
    }

    /**
     * Requests focus on the controls container first and then on play/pause, so focus ends on the
     * button; setFocus skips any view already holding focus.
     */
    private fun requestDefaultFocus() {
        this.setFocus(this.controls)
        this.setFocus(this.playPauseButton)
    }

    private fun updateFocusDirections(){
        // The popup checks have side effects and short-circuit: a visible error popup records
        // ERROR_VIEW and settings is not checked, and either popup skips the live-video changes.
        if (!handleErrorPopup() &&  !handleSettingsPopup()) {
            if(this.videoDataService?.videoData()?.isLive() == true) {
                // For live video the seekbar handle is made unfocusable and play/pause points
                // down, left and right to itself, so those moves stay on it.
                seekbarHandle?.run {
                    isFocusable = false
                    isClickable = false
                }
                playPauseButton?.run{
                    this.nextFocusDownId = AppResources.IdRes.play_pause_button
                    this.nextFocusLeftId = AppResources.IdRes.play_pause_button
                    this.nextFocusRightId = AppResources.IdRes.play_pause_button
                }
            }
        }
    }

    private fun handleErrorPopup(): Boolean {
        // Looked up again while still null, so a later call can find the view.
        if (errorView == null) {
            errorView = findViewById<View>(AppResources.IdRes.error_popup)
        }
        var u: View? = errorView
        if (u == null || u.visibility != View.VISIBLE) {
            return false
        }
        // Returns true only when the popup is visible, recording ERROR_VIEW as the focus as a side
        // effect.
        televisionService?.updateFocus(TelevisionFocus.ERROR_VIEW)
        return true
    }

    private fun handleSettingsPopup(): Boolean {
        if (this.settingsView == null) {
            settingsView = findViewById<SettingsView>(AppResources.IdRes.settings_view)
        }
        var t: SettingsView? = this.settingsView
        if (t == null || t.visibility != View.VISIBLE) {
            return false
        }
        televisionService?.updateFocus(TelevisionFocus.SETTINGS_VIEW)
        return true
    }

    private fun handleHorizontalKey(keyCode: Int): Boolean {
        // Key-up of 21 or 22 ends a seek streak: the counter resets, the seek built up by
        // key-downs is committed, and playback resumes if a long press paused it.
        if (keyCode == 21 || keyCode == 22) {
            timesSeek = 1
            setFocus(seekbarHandle)
            controlBarSeekView?.commitSeek()
            if (longSeekPause) {
                longSeekPause = false
                mediaPlayerService?.resume()
            }
        }
        return false
    }

    private fun handleControlsKey(keyCode: Int): Boolean {
        // Always returns false; only focus moves happen. Seekbar focus goes to
        // handleHorizontalKey, and focus states other than action controls and play/pause are
        // ignored.
        val tvFocus = televisionService?.currentFocus()
        if (tvFocus == TelevisionFocus.SEEKBAR_VIEW) {
            return handleHorizontalKey(keyCode)
        }
        if (tvFocus != TelevisionFocus.ACTION_CONTROLS && tvFocus != TelevisionFocus.PLAY_PAUSE_CONTROL) {
            return false
        }
        // Moving down with 20 goes to the seekbar only for on-demand video and only when the
        // settings button exists and lacks focus; a null live state does not move focus.
        if (keyCode == 20) {
            val sButton = this.settingsButton
            if (sButton != null && !sButton.hasFocus()) {
                val isLive = videoDataService?.videoData()?.isLive()
                if (isLive == false) {
                    setFocus(seekbarHandle)
                }
            }
        }
        if (keyCode != 20) {
            return false
        }
        // For live video, 20 keeps focus on play/pause, matching the unfocusable handle set in
        // updateFocusDirections.
        val isLive2 = videoDataService?.videoData()?.isLive() == true
        if (!isLive2) {
            return false
        }
        setFocus(playPauseButton)
        return false
    }

    private fun handleSeekKeyDown(event: KeyEvent?) {
        // Seek key-downs are ignored while settings or the error popup is visible, while the UI is
        // hidden, or when the seekbar lacks focus.
        if (settingsView?.visibility != View.VISIBLE) {
            if (errorView?.visibility == View.VISIBLE) {
                return
            }
            if (uiService?.isVisible() == true) {
                val tvFoc = televisionService?.currentFocus()
                if (tvFoc == TelevisionFocus.SEEKBAR_VIEW) {
                    if (event?.isLongPress == true) {
                        // Long press: 1*0.2+0.5 = 0.7, then 0.9, 1.1, growing by 0.2 per repeat;
                        // timesSeek is read, then incremented, for any key-down in this state.
                        percentageToSeek = (timesSeek++ * 0.2f) + 0.5f
                        val mediaState = mediaPlayerService?.playbackState()
                        // Playback is paused during a long-press seek only when not already
                        // paused, and longSeekPause records that this view must resume it.
                        if (mediaState != PlaybackState.PAUSED) {
                            mediaPlayerService?.pause()
                            longSeekPause = true
                        }
                    } else {
                        // Short press: 1*0.5 = 0.5, then 1.0, 1.5; the count resets only when
                        // handleHorizontalKey sees the key-up.
                        percentageToSeek = timesSeek++ * 0.5f
                    }
                    // 22 seeks forward and 21 back by the computed fraction, after focus is moved
                    // to the handle.
                    if (event?.keyCode == 22) {
                        setFocus(seekbarHandle)
                        controlBarSeekView?.seekForwardPercent(percentageToSeek)
                    } else if (event?.keyCode == 21) {
                        setFocus(seekbarHandle)
                        controlBarSeekView?.seekBackPercent(percentageToSeek)
                    }
                }
            }
        }
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // Only these key codes are routed on key-up; others go straight to the default pre-IME
        // dispatch.
        val keys = listOf(23, 19, 20, 21, 22, 126, 89, 90)
        if (event != null && event.action == KeyEvent.ACTION_UP) {
            DivaLogger.debug("Keyup ${event.keyCode}")
            if (event.keyCode !in keys){
                return super.dispatchKeyEventPreIme(event)
            }
            // Focus directions are refreshed before routing, which also records ERROR_VIEW or
            // SETTINGS_VIEW when one of those popups is visible.
            updateFocusDirections()
            // Branches are keyed by the ordinal of the current television focus
            televisionService?.currentFocus()?.run{
                when (ordinal) {
                    // Returning false here skips the superclass pre-IME handling. The ordinal 1
                    // branch focuses the error popup's button.
                    1 -> {
                        setFocus(errorView?.findViewById<FontButton>(AppResources.IdRes.button))
                        return false
                    }
                    // The recommendation grid is focused only when the activity's current focus is
                    // elsewhere.
                    2 -> {
                        val listView = findViewById<View>(AppResources.IdRes.recommendation_landscape_grid_view)
                        val activeFocus = activityService?.activity()?.currentFocus
                        if (activeFocus != listView) {
                            setFocus(listView)
                        }
                        return false
                    }
                    3 -> {
                        return false
                    }
                    // For ordinal 5 the event reaches super only while the UI is hidden; ordinal 6
                    // below moves a 20 key-up to the seekbar while the UI is visible.
                    5 -> {
                        if (uiService?.isVisible() != true) {
                            return super.dispatchKeyEventPreIme(event)
                        }
                        return false
                    }
                    6 -> {
                        if (uiService?.isVisible() == true) {
                            if (event.keyCode == 20) {
                                setFocus(seekbarHandle)
                            }
                            return false
                        }
                        return super.dispatchKeyEventPreIme(event)
                    }
                }
            }
            // Ordinals not matched above fall through. With the UI visible the controls handler
            // decides; otherwise a routed key-up shows the controls, focuses play/pause and still
            // passes to super.
            if (uiService?.isVisible() == true) {
                return handleControlsKey(event.keyCode)
            }
            controls?.show()
            requestDefaultFocus()
            return super.dispatchKeyEventPreIme(event)
        }
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            // Key-downs of every code reach the seek handler, which filters by state.
            handleSeekKeyDown(event)
        }
        return super.dispatchKeyEventPreIme(event)
    }

    /**
     * Skips views that already hold focus, so repeated calls make no extra requests; a null view
     * is ignored.
     */
    private fun setFocus(view: View?) {
        if (view != null && !view.hasFocus()) {
            view.requestFocus()
        }
    }

    private fun getControlsUI() {
        // Any sync mode other than ON_DEMAND, including a missing player service, selects the live
        // control bar.
        val isLive = mediaPlayerService?.syncMode() != SyncMode.ON_DEMAND
        if (isLive) {
            this.controlBarView = this.controls?.findViewById(AppResources.IdRes.control_bar_live)
        } else {
            this.controlBarView = this.controls?.findViewById(AppResources.IdRes.control_bar)
        }
        this.seekbarHandle = this.controlBarView?.findViewById(AppResources.IdRes.barHandle)
        this.settingsButton = controls?.findViewById(AppResources.IdRes.settings_button)
        // The seek container is searched in this whole view, not only inside controls.
        this.controlBarSeekView = findViewById(AppResources.IdRes.seekBarContainer)
        this.playPauseButton = this.controls?.findViewById(AppResources.IdRes.play_pause_button)
        this.seekPrevButton = this.controls?.findViewById(AppResources.IdRes.seek_prev_button)
        this.seekNextButton = this.controls?.findViewById(AppResources.IdRes.seek_next_button)
        this.handleSize = (this.seekbarHandle?.width?: 0)
        // setOnFocusChangeListener replaces any earlier listener, so calling this on each show
        // does not stack listeners.
        this.playPauseButton?.setOnFocusChangeListener { _, hasFocus ->
            onControlsFocusChanged(hasFocus)
            if (hasFocus) {
                this.televisionService?.updateFocus(TelevisionFocus.PLAY_PAUSE_CONTROL)
            } else {
                // Losing focus is recorded only while the UI is visible; when the UI hides, the
                // visibility observer resets focus instead.
                if (this.uiService?.isVisible() == true) {
                    this.televisionService?.updateFocus(TelevisionFocus.PLAY_PAUSE_CONTROL_LOST_FOCUS)
                }
            }
        }
        seekPrevButton?.setOnFocusChangeListener { _, hasFocus ->
            onControlsFocusChanged(hasFocus)
            if (hasFocus) {
                // Moving from play/pause to a seek button turns PLAY_PAUSE_CONTROL into
                // ACTION_CONTROLS; other states are left unchanged.
                if (this.televisionService?.currentFocus() == TelevisionFocus.PLAY_PAUSE_CONTROL) {
                    this.televisionService?.updateFocus(TelevisionFocus.ACTION_CONTROLS)
                }
            }
        }
        seekNextButton?.setOnFocusChangeListener { _, hasFocus ->
            onControlsFocusChanged(hasFocus)
            if (hasFocus) {
                if (televisionService?.currentFocus() == TelevisionFocus.PLAY_PAUSE_CONTROL) {
                    televisionService?.updateFocus(TelevisionFocus.ACTION_CONTROLS)
                }
            }
        }
        settingsButton?.setOnFocusChangeListener { _, hasFocus -> onControlsFocusChanged(hasFocus) }
        seekbarHandle?.setOnFocusChangeListener { _, hasFocus -> onSeekbarFocusChanged(seekbarHandle, hasFocus) }
    }

    private fun onControlsFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // Each control that gains focus calls postAutoHide on the controls.
            controls?.postAutoHide()
        }
    }

    private fun onSeekbarFocusChanged(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // Controls are shown only when the player wrapper allows an overlay; the handle is
            // scaled to double size and the bar highlighted, and both are undone on focus loss.
            if (findViewById<PlayerWrapperFrameLayout>(AppResources.IdRes.player_wrapper).isOverlayAllowed()) {
                controls?.show()
            }
            view?.animate()?.scaleX(2.0f)?.scaleY(2.0f)
            controlBarView?.setBackgroundResource(AppResources.DrawableRes.diva_focused)
            this.televisionService?.updateFocus(TelevisionFocus.SEEKBAR_VIEW)
        } else {
            this.controls?.postAutoHide()
            view?.animate()?.scaleX(1.0f)?.scaleY(1.0f)
            this.controlBarView?.setBackgroundColor(Color.TRANSPARENT)
        }
        // The UI service is told about seekbar focus in both directions.
        uiService?.setSeekbarFocused(hasFocus)
    }

    override fun release() {
        // Listeners are cleared first so focus changes during teardown reach no services; the
        // focus poll stops before the services are dropped, and super.release runs last.
        this.seekbarHandle?.setOnFocusChangeListener(null as View.OnFocusChangeListener?)
        this.playPauseButton?.setOnFocusChangeListener(null as View.OnFocusChangeListener?)
        this.seekNextButton?.setOnFocusChangeListener(null as View.OnFocusChangeListener?)
        this.seekPrevButton?.setOnFocusChangeListener(null as View.OnFocusChangeListener?)
        this.settingsButton?.setOnFocusChangeListener(null as View.OnFocusChangeListener?)
        focusTracker?.let { MainThreadHandler.myMainThreadHandler.handler().removeCallbacks(it) }
        focusTracker = null
        this.activityService = null
        this.televisionService = null
        this.uiService = null
        this.mediaPlayerService = null
        this.videoDataService = null
        super.release()
    }
}
