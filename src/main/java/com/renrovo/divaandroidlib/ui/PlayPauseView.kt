/*
 * Shows either a play/pause button or a loading spinner, plus a "go live" label, all driven by the
 * media player's playback state. initView inflates the layout and must run before initialize,
 * because initialize and every later method touch the views it looks up. initialize takes its
 * services from the engine, draws the current state at once, and then redraws on player state
 * changes and video data changes. Clicking the button reports the click and then pauses or resumes
 * the player, using live playback for live videos. dispose removes those subscriptions and the
 * click listener.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import e.k.b.AppResources
import e.k.b.DivaEngine
import e.k.b.n.observe
import e.k.b.t.AnalyticsService
import e.k.b.t.Configuration2
import e.k.b.t.EngineHolder
import e.k.b.t.PlaybackState
import e.k.b.t.VideoDataService
import e.k.b.t.y1.MediaPlayerService
import e.k.b.v.DivaView
import e.k.b.w.Observed

internal class PlayPauseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    DivaView(context, attrs, defStyleAttr) {

    /**
     * Nullable so dispose can drop it; togglePlayPause does nothing while it is null.
     */
    private var playbackController: MediaPlayerService? = null
    private lateinit var videoDataService: VideoDataService
    private lateinit var vocabularyService: Configuration2
    private lateinit var settingsService: EngineHolder
    private var playerControls: AnalyticsService? = null

    private lateinit var loader: ProgressBar
    private lateinit var button: ImageButton
    private lateinit var goLive: TextView

    override fun initView(context: Context) {
        inflate(getContext(), AppResources.LayoutRes.diva_play_pause_view, this)

        loader = findViewById(AppResources.IdRes.loader)
        button = findViewById(AppResources.IdRes.play_pause_button)
        goLive = findViewById(AppResources.IdRes.go_live_text)
    }

    ///region Initialization and teardown
    override fun dispose() {
        // Safe call because the engine may not have supplied a media player service.
        playbackController?.stateChanged()?.unsubscribe(this)

        playbackController = null

        videoDataService.videoDataChanged().unsubscribe(this)

        vocabularyService.vocabularyChanged().unsubscribe(this)

        button.setOnClickListener(null)

        playbackController = null
        playerControls = null

        super.dispose()
    }

    override fun initialize(divaEngine: DivaEngine) {
        settingsService = divaEngine.settingsService()

        // With no settings yet, the spinner stays up until a playback state update switches to the
        // button.
        if (settingsService.settings() == null) {
            showLoader()
        }

        playbackController = divaEngine.mediaPlayerService()
        videoDataService = divaEngine.videoDataService()
        vocabularyService = divaEngine.vocabularyService()
        playerControls = divaEngine.analyticsService()

        // Without a media player service, initialize stops here, so no subscriptions, label text
        // or click listener are set up.
        val playerService = playbackController ?: return
        // A video data change keeps the same playback state but redraws with it, so the go-live
        // label is checked again against the new video's live flag.
        videoDataService.videoDataChanged().observe(this) {
            val prev = PlaybackState.NULL
            val current = playerService.currentState()

            updateState(Observed.Update(prev, current))
        }
        // Draws the current state right away, because the state stream only reports later changes.
        updateState(Observed.Update(PlaybackState.NULL, playerService.currentState()))
        playerService.stateChanged().observe(this) { updateState(it) }

        goLive.text = vocabularyService.translate("diva_go_live")

        vocabularyService.vocabularyChanged().subscribeAction(this) { goLive.text = vocabularyService.translate("diva_go_live") }

        button.setOnClickListener { togglePlayPause() }

        // Focus goes to the button so remote or keyboard users can toggle playback straight away.
        button.requestFocus()
    }
    ///endregion

    private fun updateState(update: Observed.Update<PlaybackState, PlaybackState>) {
        // Only the new state is used; the previous state in the update is ignored.
        val state = update.state
        when (state) {
            PlaybackState.Playing -> {
                showButton()
                button.setImageResource(AppResources.DrawableRes.diva_control_pause)
                button.tag = "pause"
                goLive.visibility = GONE
            }
            PlaybackState.Paused,
            PlaybackState.Ended -> {
                showButton()
                button.setImageResource(AppResources.DrawableRes.diva_control_play)
                button.tag = "play"
                val videoMetadata = videoDataService.videoData()
                // For example, pausing a live stream shows the go-live label, but pausing an
                // on-demand video hides it.
                goLive.visibility = if (videoMetadata != null && videoMetadata.isLive()) VISIBLE else GONE
            }
            null -> {
                showLoader()
                goLive.visibility = GONE
            }
            PlaybackState.BufferingForward -> {
                showLoader()
                goLive.visibility = GONE
            }
            else -> {
                goLive.visibility = GONE
            }
        }
    }

    private fun showLoader() {
        button.visibility = GONE
        loader.visibility = VISIBLE
    }

    private fun showButton() {
        loader.visibility = GONE
        button.visibility = VISIBLE
    }

    private fun togglePlayPause() {
        val player = playbackController ?: return

        // Taps are ignored while the spinner is showing, since the player is between states.
        if (loader.visibility == VISIBLE)
            return

        when (player.currentState()) {
            PlaybackState.Playing -> {
                val controller = engine?.playbackModeService()
                // Analytics hears the click only when a playback mode service exists and is
                // inactive; otherwise, including when there is no engine, the playback tracker is
                // told instead.
                if (engine != null && controller != null && !controller.isActive()) {
                    playerControls?.trackPause()
                } else {
                    engine?.playbackTracker()?.onPauseClicked()
                }

                // The click is reported before the player is paused.
                player.pause()
            }
            PlaybackState.Paused,
            PlaybackState.Ended -> {
                val controller = engine?.playbackModeService()
                if (engine != null && controller != null && !controller.isActive()) {
                    playerControls?.trackPlay()
                } else {
                    engine?.playbackTracker()?.onPlayClicked()
                }

                val videoMetadata = videoDataService.videoData()
                // A live video resumes through playLive, for example a paused live stream goes
                // back to the live edge rather than the paused position.
                if (videoMetadata != null && videoMetadata.isLive()) {
                    player.playLive()
                } else {
                    player.play()
                }
            }
            else -> {

            }
        }
    }
}
