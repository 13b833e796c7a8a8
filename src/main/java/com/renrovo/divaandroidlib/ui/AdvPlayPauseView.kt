/*
 * Runs the ad overlay that holds a play/pause button, a loading indicator and a container that
 * fades in and out. bindEngine takes services from the engine and subscribes to orientation,
 * string, playback and ad-state events, most of which lead to refreshControls. refreshControls
 * chooses between the loader and the button, sets the icon, and shows or hides the container.
 * showControls and startFadeOut move OverlayState through its four values with alpha animations.
 * Each showControls restarts a delayed autoHide, which fades out only when the container is fully
 * opaque, playback is not paused and hiding is not suppressed.
 */
package com.renrovo.divaandroidlib.ui

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import sdk.media.player.DimensionUtils
import sdk.media.player.DivaEngine
import sdk.media.player.R
import sdk.media.player.events.Observable
import sdk.media.player.services.AnalyticsService
import sdk.media.player.services.CastService
import sdk.media.player.services.ConnectionState
import sdk.media.player.services.Configuration2
import sdk.media.player.services.EngineHolder
import sdk.media.player.services.OrientationProvider
import sdk.media.player.services.UiService
import sdk.media.player.services.playback.PlaybackController
import sdk.media.player.views.DivaView

class AdvPlayPauseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DivaView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Milliseconds that postAutoHide waits before trying autoHide; each showControls call
         * restarts this wait.
         */
        const val HIDE_DELAY_MS = 3000
        const val FADE_IN_DURATION_MS = 300
        const val FADE_OUT_DURATION_MS = 600
    }

    private lateinit var playPauseButton: ImageButton
    private lateinit var adControls: RelativeLayout
    private var adLoaderText: TextView? = null
    private var adLoaderWrapper: View? = null

    private var layoutConfig: OrientationProvider? = null
    private var playerConfig: AnalyticsService? = null
    private var stringProvider: Configuration2? = null
    private var connectionInfo: CastService? = null
    private var player: PlaybackController? = null
    private var eventHandler: EngineHolder? = null
    private var adStateSource: UiService? = null

    /**
     * Null until the first show or hide. onControlsChanged treats null like a hidden overlay and
     * shows it, and startFadeOut with null goes ahead and fades.
     */
    private var state: OverlayState? = null
    // Set when the fade-out animation is cancelled, so its end does not hide the controls
    private var hideCancelled: Boolean = false
    private var hideRunnable: Runnable? = null
    /**
     * While true, canAutoHide refuses to fade. onControlsChanged resets it to false before
     * deciding.
     */
    var autoHideSuppressed = false

    var visibilityListener: VisibilityListener? = null

    val showTracker = Observable()
    val hideTracker = Observable()

    interface VisibilityListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    /**
     * Must run before bindEngine or dispose, because both touch the lateinit playPauseButton.
     */
    override fun initialize(context: Context) {
        View.inflate(getContext(), R.layout.diva_adv_play_pause_view, this)
        playPauseButton = findViewById(R.id.ad_play_pause_button)
        adLoaderText = findViewById(R.id.ad_loader_text)
        adLoaderWrapper = findViewById(R.id.ad_loader_wrapper)
        adControls = this.findViewById(R.id.ad_controls)
    }

    override fun dispose() {
        // The stringsChanged subscription is made with observe and is not added to disposables, so
        // it is removed here by hand.
        stringProvider?.stringsChanged()?.unsubscribe(this)
        stringProvider = null
        player = null
        layoutConfig = null
        playPauseButton.setOnClickListener(null)
        adStateSource = null
        eventHandler = null
        player = null
        stringProvider = null
        connectionInfo = null
        playerConfig = null
        layoutConfig = null

        super.dispose()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindEngine(divaEngine: DivaEngine) {
        this.eventHandler = divaEngine.getEventHandler()
        this.player = divaEngine.getPlayer()
        this.stringProvider = divaEngine.getStringProvider()
        this.connectionInfo = divaEngine.getConnectionInfo()
        this.playerConfig = divaEngine.getPlayerConfig()
        this.layoutConfig = divaEngine.getLayoutConfig()
        this.adStateSource = divaEngine.getAdStateSource()

        // Keeps the button padding in step with rotation; the direct call after it applies the
        // current orientation.
        disposables += layoutConfig?.orientationChanged()?.subscribe(this) { updatePadding() }
        updatePadding()

        stringProvider?.stringsChanged()?.observe(this) { updateLoadingText() }
        updateLoadingText()

        disposables += player?.controlsToggled()?.subscribe(this) { onControlsChanged() }
        disposables += player?.playbackChanged()?.subscribe(this) { refreshControls() }
        disposables += player?.loadingChanged()?.subscribe(this) { refreshControls() }
        disposables += player?.playingChanged()?.subscribe(this) { refreshControls() }
        disposables += player?.stateChanged()?.subscribe(this) { refreshControls() }
        disposables += player?.pausedChanged()?.subscribe(this) { refreshControls() }
        // Only a change to active does anything; a change to inactive is ignored here.
        disposables += adStateSource?.adStateChanged()?.subscribe(this) { advActive: Boolean ->
            if (advActive) {
                player?.setPausedByUser(false)
                refreshControls()
            }
        }

        refreshControls()
        // The click listener is attached only after the first refresh has set the icon and
        // visibility.
        playPauseButton.setOnClickListener { togglePlayback() }
    }

    /**
     * Example: state APPEARED with the cast connection disconnected leads to autoHide, so a toggle
     * fades the visible overlay. Any other connection state keeps it shown and restarts the timer.
     * DISAPPEARING calls autoHide, which startFadeOut then ignores. Null, APPEARING and
     * DISAPPEARED show the overlay.
     */
    fun onControlsChanged() {
        autoHideSuppressed = false

        when (state) {
            AdvPlayPauseView.OverlayState.DISAPPEARING -> autoHide()
            AdvPlayPauseView.OverlayState.APPEARED -> {
                if (connectionInfo?.getConnectionState() == ConnectionState.disconnected) {
                    autoHide()
                } else {
                    showControls()
                }
            }
            else -> showControls()
        }
    }

    private fun autoHide() {
        if (canAutoHide()) {
            startFadeOut()
        }
    }

    fun canAutoHide(): Boolean {
        // Alpha below 1 means a fade is running or the container is hidden, for example 0.5 midway
        // through fading in, so no fade-out starts.
        if (adControls.alpha < 1) {
            return false
        }

        if (player?.isPaused() == true || autoHideSuppressed) {
            return false
        }

        return true
    }

    fun updateControls() {
        // While loading, the loader replaces the button and the overlay is forced visible, which
        // also restarts the hide timer.
        if (player?.isLoading() == true) {
            showLoader()
            showControls()
        } else {
            showPlayPauseButton()
        }
    }

    private fun showPlayPauseButton() {
        adLoaderWrapper?.visibility = View.GONE
        playPauseButton.visibility = View.VISIBLE
    }

    private fun showLoader() {
        playPauseButton.visibility = View.GONE
        adLoaderWrapper?.visibility = View.VISIBLE
    }

    fun updatePadding() {
        val padding: Int
        // Padding is 7dp in portrait. Any other result, including a null layoutConfig, gives 15dp.
        if (layoutConfig?.getOrientation() == OrientationProvider.OrientationMode.PORTRAIT) {
            padding = DimensionUtils.dpToPx(context, 7)
            playPauseButton.setPadding(padding, padding, padding, padding)
        } else {
            padding = DimensionUtils.dpToPx(context, 15)
            playPauseButton.setPadding(padding, padding, padding, padding)
        }
    }

    private fun updateLoadingText() {
        // With no string provider the text is set to null.
        adLoaderText?.text = stringProvider?.resolveString("diva_ad_loading_text")
    }

    private fun togglePlayback() {
        // Taps do nothing while the loader is showing.
        if (adLoaderWrapper?.visibility == View.VISIBLE) {
            return
        }

        val canPause = player?.isPlaying() ?: false
        val paused = player?.isPaused() == true
        // Paused is checked before playing. If the player is neither paused nor playing, or is
        // null, the tap does nothing.
        if (paused) {
            player?.onResumeRequested()
            player?.resume()
        } else if (canPause) {
            player?.onPauseRequested()
            player?.pause()
        }
    }

    fun refreshControls() {
        updateControls()
        updatePlayPauseIcon()
    }

    fun updatePlayPauseIcon() {
        // While loading the icon is left as it was, because updateControls is showing the loader.
        if (player?.isLoading() == true) {
            return
        }

        val canPause = player?.isPlaying() ?: false
        val paused = player?.isPaused() == true
        // Paused shows the play icon and the overlay. Playing shows the pause icon and hides the
        // overlay at once, without a fade. The tag records which icon is current.
        if (paused) {
            playPauseButton.setImageResource(R.drawable.diva_adv_control_play)
            playPauseButton.tag = "play"
            showControls()
        } else if (canPause) {
            playPauseButton.setImageResource(R.drawable.diva_adv_control_pause)
            playPauseButton.tag = "pause"
            hideControls()
        }
    }

    fun startFadeOut() {
        // DISAPPEARING means a fade is already running. DISAPPEARED reapplies GONE and alpha 0 and
        // notifies the listener again.
        if (state == OverlayState.DISAPPEARING) {
            return
        } else if (state == OverlayState.DISAPPEARED) {
            hideControls()
            return
        }
        state = OverlayState.DISAPPEARING

        val animator = adControls.animate()
        animator.setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The listener is removed so later animations on the same view animator do not run
                // this callback.
                animator.setListener(null)
                // The end callback also fires after a cancel. The flag makes that end skip
                // hideControls, then clears itself for the next fade.
                if (hideCancelled) {
                    hideCancelled = false
                } else {
                    hideControls()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                hideCancelled = true
            }

            override fun onAnimationStart(animation: Animator) {}
        })

        animator
                ?.alpha(0f)
                ?.setDuration(FADE_OUT_DURATION_MS.toLong())
        // Fires when the fade starts, not when it ends.
        hideTracker.trigger()
    }

    /**
     * Sets DISAPPEARED directly, so it can be called without a fade, as updatePlayPauseIcon does.
     */
    fun hideControls() {
        adControls.visibility = View.GONE
        adControls.alpha = 0f
        state = OverlayState.DISAPPEARED
        visibilityListener?.onVisibilityChanged(false)
    }

    fun scheduleAutoHide() {
        postAutoHide()
    }

    fun postAutoHide() {
        // Removing the previous runnable means only the latest request counts. Three showControls
        // calls one second apart delay the hide until three seconds after the last call.
        removeCallbacks(hideRunnable)
        hideRunnable = Runnable { autoHide() }
        postDelayed(hideRunnable, HIDE_DELAY_MS.toLong())
    }

    fun showControls() {
        // Runs before the state check, so the timer restarts even when the overlay is already
        // visible.
        scheduleAutoHide()
        if (state == OverlayState.APPEARING || state == OverlayState.APPEARED) {
            return
        }
        state = OverlayState.APPEARING

        // The container becomes visible first, then fades from its current alpha (0 after
        // hideControls) to 1 over 300 ms. At the end the state becomes APPEARED.
        adControls.visibility = View.VISIBLE
        visibilityListener?.onVisibilityChanged(true)

        val animator = adControls.animate()
        animator.setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                state = OverlayState.APPEARED
                animator.setListener(null)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })

        animator
                .alpha(1f)
                ?.setDuration(FADE_IN_DURATION_MS.toLong())
        // Fires when the fade-in starts.
        showTracker.trigger()
    }

    /**
     * Tracks where the overlay is in its fade cycle: APPEARING and DISAPPEARING cover running
     * animations, APPEARED and DISAPPEARED the settled states.
     */
    enum class OverlayState {
        APPEARING,
        APPEARED,
        DISAPPEARING,
        DISAPPEARED
    }
}
