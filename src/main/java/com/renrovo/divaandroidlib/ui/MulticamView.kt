/*
 * Inflates the multicam layout and binds it to a DivaEngine's services, so the player view shows
 * the camera title, a cam icon, a pin ("pitch") button and overlay controls. attachEngine reads
 * the views found in initContext, so initContext must run first, and release undoes the observers
 * and listeners that attachEngine set up. Touches flow through dispatchTouchEvent: one-finger
 * gestures reach a fling detector that steps the camera index, and multi-finger gestures reach a
 * pinch detector that turns multicam mode on or off in fullscreen landscape. After a multi-finger
 * touch, the shared touchInhibition flag blocks taps and flings for 500 ms.
 */
package com.renrovo.divaandroidlib.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import e.k.b.DivaEngine
import e.k.b.R
import e.k.b.n.observe
import e.k.b.t.AnalyticsService
import e.k.b.t.ColorScheme
import e.k.b.t.EngineHolder
import e.k.b.t.MultiCamService
import e.k.b.t.OrientationProvider
import e.k.b.t.PlaybackState
import e.k.b.t.PlayerState
import e.k.b.t.UiService
import e.k.b.t.VideoDataService
import e.k.b.t.VocabularyService
import e.k.b.t.d1.MatchRules
import e.k.b.w.ColorUtils
import e.k.b.w.FlingListener
import e.k.b.w.MainThreadHandler
import kotlin.properties.Delegates

class MulticamView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): BackAwareConstraintLayout(context, attrs, defStyle) {
    companion object {
        /**
         * Fling speed in pixels per second that a horizontal fling must exceed to change camera.
         * It lives in the companion object, so every instance shares it.
         */
        var flingThreshold: Int = 600
    }

    lateinit var layerBackground: View
    lateinit var layerControls: BaseControlsView
    lateinit var layerPlayer: CustomExoplayerView

    private lateinit var controlsTitle: TextView
    private lateinit var controlsCamTitle: TextView
    private lateinit var controlsClose: View
    private lateinit var controlsPitch: View
    private lateinit var seekBarsWrapper: SeekBarsView

    private var camIcon: ImageView? = null

    private var safeArea: SafeAreaView? = null

    private var vrLayer: View? = null
    /**
     * Holds whether multicam was active when observeFullscreen ran; each fullscreen change
     * restores that value.
     */
    private var wasPlaying: Boolean = false

    /**
     * Fed only events that have more than one pointer, from dispatchTouchEvent.
     */
    private var scaleDetector3: ScaleGestureDetector? = null
    private var flingDetector: GestureDetectorCompat? = null
    val touchInhibitionHandler = MainThreadHandler()
    /**
     * Setting true cancels any pending reset and schedules false 500 ms later, so the flag stays
     * true until 500 ms after the last multi-finger event. Setting false only stores the value.
     */
    var touchInhibition: Boolean by Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            touchInhibitionHandler.handler.removeCallbacksAndMessages(null)
            touchInhibitionHandler.handler.postDelayed({ touchInhibition = false }, 500L)
        }
    }

    private lateinit var uiService: UiService
    private lateinit var activityService: OrientationProvider
    private lateinit var vocabularyService: VocabularyService
    private lateinit var videoDataService: VideoDataService
    private lateinit var multicamService: MultiCamService
    private var playerState: PlayerState? = null
    private var streamService: EngineHolder? = null
    private var cameraService: ColorScheme? = null
    private var navigator: AnalyticsService? = null

    override fun initContext(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.diva_multicam_view, this)

        layerBackground = findViewById(R.id.player_backgroud)
        layerPlayer = findViewById(R.id.player_view)
        layerControls = findViewById(R.id.control_container)

        controlsTitle = findViewById(R.id.title_text)
        controlsClose = findViewById(R.id.back_button)
        controlsCamTitle = findViewById(R.id.cam_title)
        seekBarsWrapper = findViewById(R.id.seek_bar_wrapper)

        camIcon = findViewById(R.id.cam_icon)
        controlsPitch = findViewById(R.id.pitch_button)

        vrLayer = findViewById(R.id.vr_layer_multicam)

        safeArea = findViewById(R.id.safearea)
    }

    /**
     * Multi-finger events go to the pinch detector and restart inhibition. Single-finger events
     * reach the fling detector only while not inhibited. Every event still goes to super, so child
     * views get their touches whatever the detectors do.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when {
            ev.pointerCount > 1 -> {
                scaleDetector3?.onTouchEvent(ev)
                // setting it again restarts the inhibition timeout
                touchInhibition = false
                touchInhibition = true
            }
            !touchInhibition -> flingDetector?.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun attachEngine(divaEngine: DivaEngine) {
        uiService = divaEngine.uiService
        activityService = divaEngine.orientationProvider
        vocabularyService = divaEngine.vocabularyService
        videoDataService = divaEngine.videoDataService
        multicamService = divaEngine.multicamService
        streamService = divaEngine.streamService
        playerState = divaEngine.playerState
        navigator = divaEngine.analyticsService
        cameraService = divaEngine.cameraService

        // Shows "prefix suffix" of the current camera, or an empty string when there is none.
        controlsTitle.text = multicamService.currentCamera()?.let { it.prefix + " " + it.suffix } ?: ""

        controlsCamTitle.text = ColorUtils.formatTitle(videoDataService.currentVideo(), vocabularyService)

        // On each video change, passes the camera id from the second element to the player state,
        // then refreshes the cam title and the icon.
        videoDataService.videoDataChanges()
                .observe(this) { videoData ->
                    playerState?.setVideoData(videoData.second.cameraId)

                    controlsCamTitle.text = ColorUtils.formatTitle(videoData.second, vocabularyService)

                    updateCamIcon()
                }

        // The check is `!= true`, so a null playerState counts as unpinned and the tap still shows
        // the controls.
        layerPlayer.setOnTapListener {
            if (playerState?.isPinned != true && !touchInhibition) {
                layerControls.show()
            }
        }

        layerBackground.setOnClickListener {
            if (playerState?.isPinned != true && !touchInhibition) {
                layerControls.show()
            }
        }

        controlsClose.setOnClickListener {
            activityService.close()
        }

        // Marks multicam as open for analytics, then pushes true into the fullscreen subject.
        vrLayer?.setOnClickListener {
            navigator?.setMulticamOpen(true)

            uiService.fullscreenSubject().onNext(true)
        }

        // Every lifecycle event counts as a multicam tap for analytics, unless the view is pinned.
        activityService.lifecycleObservable().observe(this) {
            if (playerState?.isPinned != true) {
                navigator?.onMulticamTapped()
            }
        }

        layerControls.showControlsViewHandler.subscribe(this) {
            navigator?.onMulticamTapped()
        }

        layerControls.hideControlsViewHandler.subscribe(this) {
            navigator?.onMulticamSwiped()
        }

        flingDetector = GestureDetectorCompat(context, object: FlingListener() {
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // View y grows downward, so a fling that starts below the top of the seek bar
                // wrapper is left alone.
                if (e1.y > seekBarsWrapper.y) {
                    return false
                }

                if (playerState?.isPinned == true) {
                    return false
                }

                val isLive = videoDataService.currentVideo()?.isLive ?: false
                val controlsVisible = layerControls.visibilityState != BaseControlsView.VisibilityState.DISAPPEARED

                // A live video accepts swipes only while the controls are in any state other than
                // DISAPPEARED.
                if (isLive && !controlsVisible) {
                    return false
                }

                // The fling must be mostly horizontal. Example: velocityX -700 and velocityY 300
                // give -700 < -600 and 300 < 700, so a leftward fling moves to index + 1. A
                // rightward fling moves to index - 1, and selectCamera ignores indices out of
                // range.
                if (velocityX < -flingThreshold && Math.abs(velocityY) < Math.abs(velocityX)) {
                    selectCamera(uiService.currentIndex() + 1)
                }

                if (velocityX > flingThreshold && Math.abs(velocityY) < Math.abs(velocityX)) {
                    selectCamera(uiService.currentIndex() - 1)
                }

                // Read after any switch, so the tracked stream is the one now selected. Every
                // fling that passes the early checks is tracked, even when the index did not
                // change.
                val currentStream = multicamService.streams()[uiService.currentIndex()]
                multicamService.currentCamera()?.let {
                    navigator?.let { nav ->
                        val type = it.type
                        // The play-by-play flag is tested only when the multicam service uses
                        // match rules. Missing metadata items give an empty list.
                        val swipesToPlayByPlay = if (multicamService.usesMatchRules()) {
                            MatchRules.matches(it, streamService?.configuration()?.metadata()?.items
                                    ?: listOf())
                        } else false

                        nav.trackMulticamSwipe(type, swipesToPlayByPlay, currentStream.cameraId ?: "")
                    }
                }

                // dispatchTouchEvent ignores the detector's result, so this value does not stop
                // the event.
                return false
            }
        })

        // Runs once now and again on every player state change, which keeps the button's
        // visibility and listener current.
        updatePitchButton()

        disposables = disposables + divaEngine.playerState.changes().subscribe(this) {
            updatePitchButton()
        }

        // Pinning hides the controls. Unpinning shows them only when playback is PAUSED; in any
        // other state nothing happens.
        disposables = disposables + playerState?.observePinned()?.subscribe(this) {
            when {
                it == true -> layerControls.hideControls()
                divaEngine.playbackController.currentState == PlaybackState.PAUSED -> layerControls.show()
            }
        }

        // On true, the current cutout mode (API 28+) and the window flags are saved before being
        // overwritten with short-edges cutout and FLAG_LAYOUT_NO_LIMITS. On false, the saved
        // values are put back. Saving first matters: otherwise the restore would bring back the
        // overwritten values.
        disposables = disposables + uiService.displaySettings.screenChanges().subscribe(this) {
            if (it) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    uiService.displaySettings.saveCutoutMode((context as? Activity)?.window?.attributes?.layoutInDisplayCutoutMode)

                    (context as? Activity)?.window?.attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }

                uiService.displaySettings.saveFlags((context as? Activity)?.window?.attributes?.flags)

                (context as? Activity)?.window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    uiService.displaySettings.savedCutoutMode()?.let {
                        (context as? Activity)?.window?.attributes?.layoutInDisplayCutoutMode = it
                    }
                }

                // setFlags with mask FLAG_LAYOUT_NO_LIMITS changes only that bit, taking its value
                // from the saved flags.
                uiService.displaySettings.savedFlags()?.let {
                    (context as? Activity)?.window?.setFlags(it, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            }
        }

        // Records the finger span when the pinch begins and compares it with the span when it
        // ends. Nothing happens while the fingers are moving.
        scaleDetector3 = ScaleGestureDetector(context, object: ScaleGestureDetector.OnScaleGestureListener {
            var startSpan: Float = 0.toFloat()

            override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
                if (detector != null) {
                    startSpan = detector.currentSpan
                }

                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector?) {
                if (detector == null) return

                // Example: start span 200 and end span 260 give +60, which is above 10, so
                // multicam turns on. A drop from 200 to 150 gives -50, which turns it off. Changes
                // of 10 or less in either direction do nothing.
                val spanDiff = detector.currentSpan - startSpan

                val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                val isVideoInFullscreen = engine?.uiService?.screenMode?.isFullscreen ?: false
                val isLive = videoDataService.currentVideo()?.isLive ?: false
                val isLocked = uiService.isLocked()
                // Switching needs fullscreen, landscape, a non-live video and an unlocked UI, all
                // at once.
                val canSwitch = isVideoInFullscreen && isLandscape && !isLive && !isLocked

                if (spanDiff > 10 && canSwitch) {
                    // Analytics fire only on a real off-to-on change; the flag itself is set
                    // either way.
                    if (engine?.uiService?.displaySettings?.isMulticamActive == false) {
                        engine?.analyticsService?.enableMulticam()
                    }

                    engine?.uiService?.displaySettings?.isMulticamActive = true
                }

                if (spanDiff < -10 && canSwitch) {
                    if (engine?.uiService?.displaySettings?.isMulticamActive == true) {
                        engine?.analyticsService?.disableMulticam()
                    }

                    engine?.uiService?.displaySettings?.isMulticamActive = false
                }
            }

            // Returning true keeps the detector tracking the gesture until onScaleEnd.
            override fun onScale(detector: ScaleGestureDetector?): Boolean {
                return true
            }
        })

        observeFullscreen(divaEngine)
    }

    /**
     * Each call replaces the click listener. The button is visible only when the playlist data has
     * at least one entry and GONE otherwise, including when there is no playlist.
     */
    private fun updatePitchButton() {
        if (playerState?.isPinned == true) {
            layerControls.hideImmediately()
        }

        controlsPitch.setOnClickListener {
            // Pinning sets the flag that the fling, tap and lifecycle handlers check, and it
            // reports the current camera type.
            playerState?.isPinned = true

            multicamService.currentCamera()?.let { camera ->
                navigator?.selectCam(camera.type)
            }
        }

        if (playerState?.playlistData() != null) {
            val count = playerState?.playlistData()?.entries()?.count() ?: 0
            if (count > 0) {
                controlsPitch.visibility = View.VISIBLE
                return
            }
        }

        controlsPitch.visibility = View.GONE
    }

    /**
     * The icon is hidden first and shown only for live video. In that case the image is cleared
     * and then set to the diva_commentary_multicam360_white drawable.
     */
    private fun updateCamIcon() {
        val isLive = videoDataService.currentVideo()?.isLive ?: false

        camIcon?.visibility = View.GONE

        if (isLive) {
            camIcon?.setImageDrawable(null)
            camIcon?.visibility = View.VISIBLE
            camIcon?.setImageDrawable(context.resources.getDrawable(R.drawable.diva_commentary_multicam360_white, null))
        }
    }

    /**
     * Out-of-range indices are ignored, not wrapped. With count 3, max is 2, so 3 and -1 do
     * nothing. With count 0, the range 0..-1 is empty and nothing changes.
     */
    fun selectCamera(index: Int) {
        val max = uiService.count() - 1
        if (index in 0..max) {
            uiService.setCurrentIndex(index)
        }
    }

    /**
     * Forces multicam off on attach and keeps the earlier state in wasPlaying. Every later
     * fullscreen change puts that state back and recomputes the safe area.
     */
    private fun observeFullscreen(divaEngine: DivaEngine) {
        wasPlaying = engine?.uiService?.displaySettings?.isMulticamActive == true

        engine?.uiService?.displaySettings?.isMulticamActive = false

        safeArea?.updateSafeArea()

        disposables = disposables + divaEngine.playbackController.fullscreenChanges().subscribe(this) {
            engine?.uiService?.displaySettings?.isMulticamActive = wasPlaying
            safeArea?.updateSafeArea()
        }
    }

    /**
     * visible=true shows the VR layer and hides the controls; false does the reverse.
     */
    fun setLayerVisibility(context: Context, visible: Boolean) {
        layerPlayer ?: return

        when {
            visible -> {
                vrLayer?.visibility = View.VISIBLE
                layerControls.hideControls()
            }
            else -> {
                vrLayer?.visibility = View.GONE
                layerControls.show()
            }
        }
    }

    /**
     * Removes the observers and click listeners that attachEngine registered. It nulls the fling
     * detector so the `?.` call in dispatchTouchEvent skips fling handling. super.release runs
     * last.
     */
    override fun release() {
        videoDataService.videoDataChanges().removeObservers(this)
        streamService?.streamChanges()?.removeObservers(this)
        layerControls.showControlsViewHandler.removeObservers(this)
        layerControls.hideControlsViewHandler.removeObservers(this)
        activityService.lifecycleObservable().removeObservers(this)
        layerPlayer.setOnTapListener(null)
        layerBackground.setOnClickListener(null)
        controlsClose.setOnClickListener(null)
        vrLayer?.setOnClickListener(null)
        flingDetector = null

        super.release()
    }
}
