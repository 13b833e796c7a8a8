/*
 * Hosts the player's control overlays and turns raw touches into gestures that open or close the
 * timeline and multistream panels, toggle zoom and show the controls. `dispatchTouchEvent` sends
 * multi-finger events to a scale detector and single-finger events to a fling detector. A fling
 * detector is active only while touch inhibition is off, and a 500 ms timer resets inhibition
 * after the last multi-finger event. `initialize` must run first: it creates both detectors and
 * subscribes to many service events, most of which end in `updateLayoutState`, which recomputes
 * which panels are allowed. `destroy` detaches listeners and drops the detectors.
 */
package com.renrovo.divamobilelib.ui

import androidx.core.view.GestureDetectorCompat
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
import com.renrovo.divacorelib.models.TimelineMode
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.databinding.PlayerControlsBinding2
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.observe
import com.renrovo.divamobilelib.services.ChromecastConnectionState
import com.renrovo.divamobilelib.services.providers.MultistreamService
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.ui.SwipeDismissView.GestureListener
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.defaults.hasStereo as isQIC
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PlayerWrapperFrameLayout : ModularConstraintLayout, ControlMultistreamView.MultistreamScreenListener {

    companion object {
        /**
         * Compared with fling velocity from GestureDetector in pixels per second, so a vertical
         * fling with vy = -700 opens the timeline, while one with vy = -500 is ignored.
         */
        private const val SWIPE_THRESHOLD = 600
    }

    /**
     * Both detectors stay null until initialize and are nulled again in destroy; the safe calls in
     * dispatchTouchEvent make touches outside that window skip gesture handling.
     */
    private var scaleDetector: ScaleGestureDetector? = null
    private var gestureDetector: GestureDetectorCompat? = null

    /**
     * Handles only flings, and changes a panel only when no ad, overlay, chapter list,
     * enhanced-timeline details or landscape highlight is showing.
     */
    private class FlingListener(private val f: ServiceLocator?, private val t: PlayerWrapperFrameLayout): GestureListener() {
        override fun onFling(me: MotionEvent?, mi: MotionEvent, vx: Float, vy: Float): Boolean {
            // Without a locator no state can be checked, so the fling is not consumed.
            val fLocal = f ?: return false
            if (t.isAdViewVisible()) return false
            if (fLocal.uiService.getEnhancedTimelineDetailsVisibility()) return false
            if (fLocal.uiService.getChaptersIsOpen()) return false
            if (fLocal.getAdvService().getAdActive()) return false
            if (fLocal.getAdPhaseService().isAdPhase) return false
            if (fLocal.getOverlayService().isVisible) return false
            if (fLocal.highlightsModule.isLandscapeHighlightVisible) return false

            // Equal speeds count as vertical, so a perfectly diagonal fling never reaches the
            // multistream branch.
            val isVertical = (abs(vy) >= abs(vx))
            if (isVertical) {
                // While the multistream panel is open, a fling that starts at or to the right of
                // its wrapper's left edge belongs to the panel and is ignored here.
                if (t.hasMultistreamMenu() && fLocal.uiService.getMultistreamIsOpen()) {
                    val xValue: Float = me?.x ?: 0f
                    if (xValue >= (t.binding.multistream.multistreamWrapper?.x ?: 0f)) return false
                }

                // updateTimelineEnabled also writes the result into uiService, so each fling
                // refreshes that flag as a side effect.
                if (!t.updateTimelineEnabled()) return false
                // Flings that start over the bottom bar, at or left of its right edge, are left to
                // the bar.
                if (t.isBottomBarVisible()) {
                    val xValue: Float = me?.x ?: 0f
                    val minX: Float = t.binding.controls.getBinding().bottomBar.let { it.x + it.width }
                    if (xValue <= minX) return false
                }

                val isTimelineActive = t.isTimelineActive()

                // For content where videoFlag is set, the timeline opens only while the controls
                // are appearing or shown; closing an active timeline is always allowed.
                if (!t.videoFlag || t.isControlsShowing() || isTimelineActive) {
                    // Enhanced timeline mode has its own timeline handling, so no swipe opens or
                    // closes it here.
                    if (fLocal.videoMetadataService.getVideoMetadata()?.behaviour?.timelineMode != TimelineMode.enhanced ) {

                        // An upward fling has a negative vy. The multistream panel is closed first
                        // so the two panels are never open together.
                        if (!isTimelineActive && vy < -SWIPE_THRESHOLD && abs(vx) < abs(vy)) {
                            if (t.isMultistreamActive())
                                t.binding.multistream.closeMultistream()
                            t.binding.timeline.open()

                        }
                        // The vertical branch falls through to return false even after opening or
                        // closing, so the fling is never reported as consumed.
                        if (isTimelineActive && vy > SWIPE_THRESHOLD && abs(vx) < abs(vy))
                            t.binding.timeline.close()
                    }
                }
            } else {
                // Horizontal flings act only when a multistream menu exists; otherwise they are
                // not consumed.
                if (t.hasMultistreamMenu()) {
                    val yValue: Float = me?.y ?: 0f
                    // Flings that start below the seek bars' top edge are ignored, leaving the
                    // seek area to its own handling.
                    if (yValue > t.binding.controls.getBinding().seekBars.y) return false

                    // The fling must start in the right half of the controls, e.g. x = 900 with
                    // controls width 1600.
                    val isMultistreamActive = (
                            (me?.x ?: 0.0f) >= t.binding.controls.width / 2)

                    val isVideoFlag = fLocal.videoMetadataService.getVideoMetadata()?.isQIC() ?: false
                    val areControlsActive = t.binding.controls.visibility == View.VISIBLE
                    // A leftward fling (vx < -600) from the right half opens the menu. When the
                    // metadata flag is set, it also needs the controls visible. Any open timeline
                    // is closed first.
                    if ((vx < -SWIPE_THRESHOLD) &&
                            (isMultistreamActive) && (!isVideoFlag || (isVideoFlag && areControlsActive))) {
                        if (t.isTimelineActive())
                            t.binding.timeline.close()


                        t.binding.multistream.openMultistreamLater()
                        return true
                    }
                    // A rightward fling closes the menu wherever it started horizontally, as long
                    // as it started above the seek bars.
                    if (vx > SWIPE_THRESHOLD) {
                        t.binding.multistream.closeMultistream()
                        return true
                    }
                    return false
                }
                return false
            }

            return false
        }
    }

    /**
     * Inflated into this layout during construction, so every child view already exists when
     * initialize and destroy use it.
     */
    val binding: PlayerControlsBinding2 = PlayerControlsBinding2.inflate(LayoutInflater.from(context), this)

    /**
     * Posted with a delay to end the inhibition window after multi-finger input.
     */
    private class HideTouchInhibitionTask(private val t: PlayerWrapperFrameLayout) : Runnable {
        override fun run () {
            t.touchInhibition = false
        }
    }

    val touchInhibitionHandler: BackgroundExecutor = BackgroundExecutor()
    /**
     * Every assignment of true cancels any pending reset and schedules a new one 500 ms later.
     * Assigning false schedules nothing.
     */
    private var touchInhibitionProperty = object : ObservableProperty<Boolean>(false) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (newValue) {
                // removeCallbacksAndMessages(null) clears all pending work on that handler, not
                // just earlier reset tasks.
                touchInhibitionHandler.getHandler().removeCallbacksAndMessages(null)
                touchInhibitionHandler.getHandler().postDelayed(HideTouchInhibitionTask(this@PlayerWrapperFrameLayout), 500)
            }
        }
    }

    /**
     * Cached result of the metadata's isQIC(), refreshed on every metadata change; the fling
     * listener reads it to decide when the timeline may open.
     */
    private var videoFlag = false
    /**
     * While true, single-finger events skip the fling detector and canShowControls returns false.
     */
    var touchInhibition by touchInhibitionProperty

    private val orientation: Int
        get() {
            return resources.configuration.orientation
        }

    /**
     * Null when there is no modulesProvider; callers compare against true, so null counts as not
     * fullscreen.
     */
    private val  playerSize: PlayerMode?
    get() {
        return modulesProvider?.uiService?.getPlayerSize()
    }

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    /**
     * Nulling the detectors stops gesture handling at once. Removing this as multistream screen
     * listener and controls subscriber drops the references those views hold to this layout.
     */
    override fun destroy() {
        gestureDetector = null
        scaleDetector = null

        binding.tapArea.setOnClickListener(null)
        binding.timeline.setOnTimelineOnScreen(null)
        binding.timeline.setOnAnimationStartedListener(null)
        binding.multistream.removeScreenListener(this)
        binding.controls.getBinding().seekBars.setOnTimelineRequestListener(null)
        binding.controls.setOnMultistreamRequestListener(null)
        binding.controls.getBinding().chaptersOpener.setOnChaptersRequestListener(null)
        binding.controls.getShowControlsViewHandler().unsubscribe(this)
        binding.controls.getHideControlsViewHandler().unsubscribe(this)


        binding.tapOverlay.setOnTapListener(null)


        super.destroy()
    }

    /**
     * Only the chapter list counts here, unlike the touchInhibition flag, which tracks
     * multi-finger input.
     */
    private fun isTouchInhibitionActive(): Boolean = binding.chapters.isOpen
    /**
     * APPEARING counts as showing, so a fling during the show animation is treated like one on
     * visible controls.
     */
    private fun isControlsShowing(): Boolean {
        return binding.controls.getVisibilityState() == BaseControlsView.VisibilityState.APPEARING || binding.controls.getVisibilityState() == BaseControlsView.VisibilityState.APPEARED
    }

    /**
     * Disabling also closes an open menu, so the panel never stays up without its opener.
     */
    private fun applyMultistreamOpenerEnabled(enabled: Boolean) {
        if (!enabled && this.isMultistreamActive()) this.binding.multistream.closeMultistream()
        this.binding.controls.setMultistreamOpenerEnable(enabled)
    }

    /**
     * Only closes; enabling never opens the timeline by itself.
     */
    private fun updateTimelineOverlay(enabled: Boolean) {
        if (!enabled && this.isTimelineActive()) this.binding.timeline.close()
    }
    private fun isMultistreamActive(): Boolean = this.binding.multistream.isMultistreamOpen
    private fun isTimelineActive(): Boolean = this.binding.timeline.isOpen()
    private fun isBottomBarVisible(): Boolean = this.binding.controls.getBinding().bottomBar.visibility == VISIBLE
    /**
     * Checks only the last child, the top of the drawing order, and only when it is an AdvView;
     * any other type yields false.
     */
    private fun isAdViewVisible(): Boolean = (getChildAt(this.childCount - 1) as? AdvView)?.let {
        it.visibility == VISIBLE
    } ?: false

    private fun isHighlightModeActive(): Boolean {
        val isHighlightMode = modulesProvider?.highlightsModule?.isHighlightMode()
        return (isHighlightMode != null && isHighlightMode == true)
    }

    fun hasNoError(): Boolean {
        val error = modulesProvider?.errorService?.getError()
        return error == null
    }

    /**
     * An active error always allows the controls, even while panels, ads or picture-in-picture
     * would block them. Without a modulesProvider, the controls are never shown.
     */
    fun canShowControls(): Boolean {
        val modulesProvider = modulesProvider
        if (modulesProvider == null) {
            return false
        }

        if (modulesProvider.errorService.getError() != null) {
            return true
        } else if (isTimelineActive() ||
                isMultistreamActive() ||
                isTouchInhibitionActive() ||
                modulesProvider.uiService.getVrMode() ||
                modulesProvider.uiService.getEnhancedTimelineDetailsVisibility() ||
                modulesProvider.getAdvService().getAdActive() ||
                modulesProvider.getAdPhaseService().isAdPhase ||
                touchInhibition ||
                modulesProvider.getOverlayService().isVisible ||
                modulesProvider.getPipService().isInPipMode){
            return false
        }

        return true
    }

    /**
     * The enabled argument is ignored; the state is recomputed from the services.
     */
    fun updateTimelineVisibility(enabled: Boolean) = this.updateTimelineOverlay(this.updateTimelineEnabled())
    /**
     * Requires a multistream list, a non-empty menu from MultistreamService, no tablet overlay,
     * landscape, fullscreen and a controller that reports inactive.
     */
    fun hasMultistreamMenu(): Boolean {
        val videoLists = modulesProvider?.videoMetadataService?.getVideoMetadata()?.videoLists
        if (videoLists == null || videoLists.isEmpty()) {
            return false
        }
        for (vl in videoLists) {
            val isMultistream = ((vl.behaviour == VideoListBehaviour.multistreamMultiview) || (vl.behaviour == VideoListBehaviour.multistreamSwitch))
            if (!isMultistream) continue
            val videoListSpecs = MultistreamService.videoListFrom(modulesProvider?.videoMetadataService?.getVideoMetadata())
            if (!videoListSpecs?.menu.isNullOrEmpty() && (modulesProvider?.uiService?.getTabletOverlayActive() != true)) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE && (playerSize?.isFullscreen() == true)) {
                    if (modulesProvider?.fragment?.api?.controller?.isActive() == false) {
                        if (modulesProvider?.uiService?.getPlayerSize()?.isFullscreen() == true) {
                            return true
                        }
                    }
                }
            }
            // Only the first list with a multistream behaviour is evaluated; later lists are never
            // checked.
            break
        }
        return false
    }

    /**
     * Enabled only when the push service enables it, no tablet overlay is active and the player is
     * fullscreen in landscape. The result is stored in uiService.timelineEnabled before returning.
     */
    fun updateTimelineEnabled(): Boolean {
        var enabled = modulesProvider?.pushService?.getTimelineEnabled() ?: false
        enabled = enabled && (modulesProvider?.uiService?.getTabletOverlayActive() != true)
        if (orientation != Configuration.ORIENTATION_LANDSCAPE || playerSize?.isFullscreen() != true) {
            enabled = false
        }
        modulesProvider?.uiService?.timelineEnabled = enabled
        return enabled
    }

    /**
     * Called after most state changes. It first closes panels that are no longer allowed, then
     * applies system UI flags, then hides the timeline or closes multistream as a second check.
     */
    fun updateLayoutState() {
        updateTimelineOverlay(updateTimelineEnabled())
        applyMultistreamOpenerEnabled(hasMultistreamMenu())

        var visibility = SYSTEM_UI_FLAG_VISIBLE
        if (modulesProvider?.uiService?.getPlayerSize()?.isFullscreen() == true && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Fullscreen landscape adds immersive-sticky and hide-navigation bits to the current
            // flags; any other state resets the flags to SYSTEM_UI_FLAG_VISIBLE.
            visibility = systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        systemUiVisibility = visibility

        if (!updateTimelineEnabled()) {
            binding.timeline.hideTimeline()
        }

        if (!hasMultistreamMenu()) {
            binding.multistream.closeMultistream()
        }
    }

    /**
     * Every event still goes to super, so the gesture detectors only observe touches and never
     * stop child views from receiving them.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.pointerCount > 1) {
            scaleDetector?.onTouchEvent(ev)
            // This runs for each multi-finger event, so inhibition stays on during a pinch and
            // ends 500 ms after the last one.
            touchInhibition = false
            touchInhibition = true
        } else if (!touchInhibition) {
            gestureDetector?.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returning true makes this layout the touch target when no child takes ACTION_DOWN, so the
     * rest of the gesture keeps arriving in dispatchTouchEvent.
     */
    override fun onTouchEvent(ev: MotionEvent):Boolean = true
    /**
     * Never intercepts, so children keep their touch streams.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent):Boolean = false

    /**
     * super.initialize must come first because later calls such as setupChaptersServiceListeners
     * and canShowControls read modulesProvider.
     */
    override fun initialize(b: ServiceLocator) {
        super.initialize(b)
        
        // Every timeline-related push change re-evaluates whether the timeline may stay open.
        addDisposable(b.pushService.getTimelineEnabledChanged().subscribe({ updateTimelineVisibility(it); updateTimelineOverlay(updateTimelineEnabled()) }))
        binding.timeline.setEvents(b.pushService.getTimelineItems())
        addDisposable(b.pushService.getTimelineItemsChange().subscribe({
            binding.timeline.setEvents(it)
            updateTimelineOverlay(updateTimelineEnabled())
        }))
        addDisposable(b.pushService.getScoreChange().subscribe({ updateTimelineOverlay(updateTimelineEnabled()) }))
        // Timeline events are reloaded only when capabilities change, not on every metadata
        // update.
        addDisposable(b.videoMetadataService.getVideoMetadataChange().subscribe({ (previousVMetadata, vMetadata) ->
            if (previousVMetadata?.capabilities != vMetadata?.capabilities) {
                binding.timeline.setEvents(b.pushService.getTimelineItems())
            }
        }))

        scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
            private var startSpan: Float = 0f

            override fun onScale(detector: ScaleGestureDetector): Boolean = true
            // The span at gesture start is kept so the total change can be measured when the pinch
            // ends.
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                startSpan = detector.currentSpan
                return true
            }
            override fun onScaleEnd(detector: ScaleGestureDetector) {
                // Decided once at the end. For example, a start span of 200 and an end span of 260
                // give delta 60, which enters zoom; an end span of 150 gives -50, which exits.
                val delta: Float = detector.currentSpan - startSpan
                val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
                val isFullscreen = b.uiService.getPlayerSize().isFullscreen()
                val isMonetization = b.videoMetadataService.getVideoMetadata()?.isQIC() ?: false
                val areControlsActive = binding.controls.visibility == VISIBLE
                val isTouchInhibitionActive = isTouchInhibitionActive()
                val tabletOverlayActive = b.uiService.getTabletOverlayActive()
                // Zoom changes only in fullscreen landscape, with no ad view, chapters, tablet
                // overlay, Chromecast mode, ad phase or overlay, and only when the metadata flag
                // is not set.
                val allowSpan = isFullscreen && isLandscape && !isAdViewVisible() && !isMonetization && !tabletOverlayActive && !isTouchInhibitionActive && !b.getChromecastService().isChromecastMode() && !b.getAdPhaseService().isAdPhase && !b.getOverlayService().isVisible

                // Span >10
                if (delta > 10 && allowSpan) {
                    // Analytics fire only on a real transition, so repeated pinches in the same
                    // direction are not tracked twice.
                    if (b.uiService.getZoomMode().active == false) {
                        b.analyticsDispatcher.trackEnterZoomMode()
                    }
                    b.uiService.getZoomMode().active = true
                }

                // Pinch < -10
                if (delta < -10 && allowSpan) {
                    if (b.uiService.getZoomMode().active == true) {
                        b.analyticsDispatcher.trackExitZoomMode()
                    }
                    b.uiService.getZoomMode().active = false
                }
            }
        })

        // The fling listener gets both the locator and this layout so it can read service state
        // and open or close the panels.
        gestureDetector = GestureDetectorCompat(context, FlingListener(b, this))

        addDisposable(b.videoMetadataService.getVideoMetadataChange().observe(this) {
            applyMultistreamOpenerEnabled(hasMultistreamMenu())
            val vMetadata = it.second
            // A null metadata resets the flag to false.
            if (vMetadata == null || videoFlag != vMetadata.isQIC()) {
                videoFlag = vMetadata?.isQIC() ?: false
            }
      })

        binding.controls.getBinding().seekBars.setOnTimelineRequestListener(object : SeekBarsView.OnTimelineRequestListener {
            override fun onTimelineRequested() {
                binding.timeline.open()
            }
        })

        binding.controls.setOnMultistreamRequestListener(object : ControlsView.OnMultistreamRequestListener {
            override fun onMultistreamRequest() {
                binding.multistream.openMultistreamLater()
            }
        })

        binding.controls.getBinding().chaptersOpener.setOnChaptersRequestListener(object : ChaptersOpenerView.OnChaptersRequestListener {
            override fun onChaptersRequested() {
                b.analyticsDispatcher.trackChapterBrowserOpen()
                binding.controls.hideControls()
                binding.chapters.show()
            }
        })

        // Opening the timeline hides the controls unless an error is shown; the error keeps the
        // controls visible.
        binding.timeline.setOnAnimationStartedListener(object : TimelineConstraintLayout.AnimationStartedListener {
            override fun onAnimationStarted(opening: Boolean) {
               if (opening && hasNoError()) binding.controls.hideControls()
            }
        })

        // Makes this layout receive onAnimationStarted from the multistream view; destroy removes
        // it again.
        binding.multistream.setMultistreamScreenListener(this)

        // Unlike tapArea, the overlay tap also refuses to show controls while enhanced timeline
        // details are visible or an ad phase is running.
        binding.tapOverlay.setOnTapListener {
            if (!b.uiService.getEnhancedTimelineDetailsVisibility() && !b.getAdPhaseService().isAdPhase && canShowControls()) {
                binding.controls.showControls()
            }
        }

        binding.tapArea.setOnClickListener { _ ->
            if (canShowControls()) {
                binding.controls.showControls()
            }
        }

        addDisposable(b.uiService.getTabletOverlayActiveChange().subscribe {
            updateLayoutState()
        })

        addDisposable(b.activityService.getOnOrientationChanged().subscribe({
            updateLayoutState()
            // Leaving landscape also exits zoom and closes the timeline, because both exist only
            // in fullscreen landscape.
            if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                b.uiService.getZoomMode().active = false
                binding.timeline.close()
            }
        }))

        addDisposable(b.uiService.getPlayerSizeChange().subscribe {
            updateLayoutState()
        })

        // Contextual-open tracking needs the bottom bar visible and the timeline inactive. If that
        // does not hold yet, a one-shot subscription waits for the contextual overlay to become
        // visible, checks again, then removes itself.
        addDisposable(binding.controls.getShowControlsViewHandler().subscribe({
            if (isBottomBarVisible() && !isTimelineActive()) {
                b.getContextualService().trackContextualOpen()
            } else {
                b.uiService.getContextualOverlayVisibilityChange().subscribe(this) { visible ->
                    if (visible) {
                        if (isBottomBarVisible() && !isTimelineActive())
                            b.getContextualService().trackContextualOpen()
                        // The subscription is keyed by this lambda object, which unsubscribes
                        // itself after the first visible change.
                        b.uiService.getContextualOverlayVisibilityChange().unsubscribe(this)
                    }
                }
            }
            b.analyticsDispatcher.trackControlbarOpen(b.uiService.getPlayerSize() == PlayerMode.MODALVIDEO, b.uiService.getPlayerSize().isMultiview(), isHighlightModeActive())
        }))
        // Removes any pending subscription keyed by this layout at dispose time.
        addDisposable(object : Disposable {
            override fun dispose() {
                b.uiService.getContextualOverlayVisibilityChange().unsubscribe(this@PlayerWrapperFrameLayout)
            }
        })
        addDisposable(binding.controls.getHideControlsViewHandler().subscribe({
                if (isBottomBarVisible() && !isTimelineActive())
                    b.getContextualService().trackContextualClose()

                b.analyticsDispatcher.trackControlbarClose( b.getModalVideoService().getModalVideoMode(), b.uiService.getPlayerSize().isMultiview(), isHighlightModeActive())
        }))

        addDisposable(b.uiService.getShouldOpenWizardChange().subscribe({
            if (it) {
                b.uiService.setSettingsVisible(false)
                binding.controls.showControls()
            }
        }))

        addDisposable(b.uiService.getWillPresentWizardEvent().subscribe({
            b.uiService.setSettingsVisible(false)
            binding.controls.showControls()
        }))

        // After a modal closes, the controls come back only when casting, a panel is open or VR
        // mode is on.
        addDisposable(b.uiService.getModalDismissEvent().subscribe {
            if (b.getChromecastService().connectionState == ChromecastConnectionState.CONNECTED ||
                    isTimelineActive() ||
                    isMultistreamActive() ||
                    b.uiService.getVrMode()) {
                binding.controls.showControls()
            }
        })


        setupChaptersServiceListeners(b)

        addDisposable(b.activityService.getOnResume().subscribe {
            updateLayoutState()
        })

        addDisposable(b.activityService.getOnConfigurationChanged().subscribe {
            updateLayoutState()
        })
        addDisposable(b.uiService.getChromecastDialogVisibleChange().subscribe {
            updateLayoutState()
        })

        // Each controller state emission recomputes the layout. The job lives in the fragment's
        // lifecycle scope and is also cancelled on dispose.
        val stateJob = b.fragment.lifecycleScope.launch {
            b.fragment.api.controller.stateFlow.collect { updateLayoutState() }
        }
        addDisposable(object : Disposable {
            override fun dispose() {
                stateJob.cancel()
            }
        })

        // Entering zoom saves the current cutout mode and window flags into the zoom mode and lets
        // the window draw into the cutout and past its limits. Leaving zoom restores them. When
        // the context is not an Activity, nothing changes.
        addDisposable(b.uiService.getZoomMode().activeChange.subscribe { active ->
            val zoomMode = b.uiService.getZoomMode()
            val activity = context as? Activity
            if (active) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    zoomMode.layoutCutoutMode = activity?.window?.attributes?.layoutInDisplayCutoutMode
                    activity?.window?.attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                // Saved before FLAG_LAYOUT_NO_LIMITS is added, so the stored value holds the
                // original state of that bit.
                zoomMode.windowFlagsOld = activity?.window?.attributes?.flags
                activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    zoomMode.layoutCutoutMode?.let { cutoutMode ->
                        activity?.window?.attributes?.layoutInDisplayCutoutMode = cutoutMode
                    }
                }
                // Only the FLAG_LAYOUT_NO_LIMITS bit is restored, using the mask; all other window
                // flags are left as they are.
                zoomMode.windowFlagsOld?.let { flags ->
                    activity?.window?.setFlags(flags, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            }
        })

        // The VR close button may be absent from the layout, hence the safe calls. Its listener is
        // cleared on dispose.
        val playerTunnelTapArea = findViewById<View>(R.id.vr_close_button)
        playerTunnelTapArea?.setOnClickListener {
            b.analyticsDispatcher.track360VrDisable(false)
            b.analyticsDispatcher.track360VrButtonCloseClick(false)
            b.uiService.setVrMode(false)
        }
        addDisposable(object : Disposable {
            override fun dispose() {
                playerTunnelTapArea?.setOnClickListener(null)
            }
        })
        // Applied once immediately so the layout matches the current VR mode before the first
        // change arrives.
        setVRLayout(b.uiService.getVrMode())
        addDisposable(b.uiService.getVrModeChanged().subscribe { enabled ->
            val vrFeature = b.fragment.featureManager.relatedTracker
            if (enabled) {
                vrFeature.activate()
            } else {
                vrFeature.disable()
            }
            setVRLayout(b.uiService.getVrMode())
        })

        addDisposable(b.getAtCCService().getAtCCMenuVisibilityChange().subscribe {
            updateLayoutState()
        })

        addDisposable(b.uiService.getSettingsVisibilityChange().subscribe {
            updateLayoutState()
        })

        // A visible overlay forces every panel shut, including enhanced timeline details.
        addDisposable(b.getOverlayService().getVisibilityChange().subscribe({
            if (it) {
                binding.timeline.hideTimeline()
                binding.multistream.closeMultistream()

                b.uiService.setEnhancedTimelineDetailsVisibility(false)
            }
        }))

        // Errors always bring the controls up, consistent with canShowControls allowing them
        // during an error.
        addDisposable(b.errorService.getOnError().subscribe {
            binding.controls.showControls()
        })
    }

    private fun setupChaptersServiceListeners(f: ServiceLocator) {
        addDisposable(modulesProvider?.uiService?.getOnChapterSelectedChange()?.subscribe({
            // A null selection is ignored.
            it ?: return@subscribe

            modulesProvider?.mediaPlayerService?.apply {
                modulesProvider?.analyticsDispatcher?.trackChapterSelected(it)

                // Playback is paused, repositioned, then resumed. Highlighted chapters jump to
                // live; others seek to their start time.
                pause()

                if (it.highlighted)
                    goToLiveUserRequest()
                else
                    seekToDateUserRequest(it.startTime, 0)

               play()
            }
        }))
    }

    /**
     * Enabling VR shows the VR layout and hides the controls. Disabling only hides the VR layout
     * and leaves the controls as they are.
     */
    fun setVRLayout(isVRModeEnabled: Boolean) {
        if (isVRModeEnabled) {
            binding.vrLayout.visibility = VISIBLE
            binding.controls.hideControls()
        } else {
            binding.vrLayout.visibility = GONE
        }
    }

    /**
     * Multistream screen callback with the same rule as the timeline animation: opening hides the
     * controls unless an error is shown.
     */
    override fun onAnimationStarted(opening: Boolean) {
        if (opening && hasNoError()) binding.controls.hideControls()
    }

    /**
     * Runs on every attach, so the skip-interval module is initialized again each time the view
     * re-enters a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        modulesProvider?.skipIntervalModule?.initialize()
    }
}
