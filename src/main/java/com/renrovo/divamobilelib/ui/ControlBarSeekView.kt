/*
 * Draws a seek bar whose handle follows playback and can be dragged to seek. Player time,
 * duration, chapter and orientation updates call refreshSeekPosition, which uses timeToOffset to
 * turn a time within the current chapter, highlight timeline or whole stream into a pixel offset,
 * then moves the handle. The progress fill's width follows the handle's x. A drag runs the other
 * way: the handle's x is mapped back to milliseconds by timeInMsFromPositionPoint, reported on
 * seekStart, seeking and seekEnd, and sent to the player as a user seek on release.
 * onAttachContext must inflate the views before onModulesProviderSet uses them.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import app.defaults.StreamingType
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.utils.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ControlBarSeekView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ModularConstraintLayout(context, attrs, defStyle) {

    private lateinit var handleBar: View
    private lateinit var containerBar: View
    private lateinit var progressBar: View

    private lateinit var handleContainer: ViewGroup
    private var dragging = false
    /**
     * Difference between the handle's x and the finger's raw screen x at touch down, so the handle
     * keeps its distance from the finger while moving; e.g. handle at 100 and touch at 130 gives
     * -30.
     */
    private var dragOffset = 0

    private var showAnimation: Animation? = null
    private var hideAnimation: Animation? = null

    /**
     * These streams are replaced in onModulesProviderSet and disposed in clearDisposables, so
     * listeners must subscribe again after each provider change.
     */
    internal var seeking = EventStream<Long>()
    internal var seekStart = EventStream<Long>()
    var seekEnd = EventStream<Long>()

    /**
     * Space kept free at the bar's right end: moveHandle clamps the handle this far from the end,
     * and timeInMsFromPositionPoint treats a handle inside this space as being at the very end.
     */
    private val edgePaddingDp = 20
    private val minHandleWidthPx = 3

    val isDragging: Boolean get() = dragging

    private var seekStateJob: Job? = null

    /**
     * Publishes the bar's laid-out width to the UI service and ignores the zero width of a bar
     * that has not been laid out yet.
     */
    private val barLayoutListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
        if (v.width > 0) modulesProvider?.uiService?.progressBarWidth = v.width
    }

    override fun onAttachContext(context: Context) {
        showAnimation = AnimationUtils.loadAnimation(getContext(), DivaResourceIds.AttrGroup.seekHandleShow)
        hideAnimation = AnimationUtils.loadAnimation(getContext(), DivaResourceIds.AttrGroup.seekHandleHide)

        View.inflate(getContext(), DivaResourceIds.IntegerGroup.controlBarSeekView, this)

        handleBar = findViewById<View>(DivaResourceIds.StringGroup.handleBar)!!
        containerBar = findViewById<View>(DivaResourceIds.StringGroup.containerBar)!!
        progressBar = findViewById<View>(DivaResourceIds.StringGroup.progressBar)!!
        handleContainer = findViewById<ViewGroup>(DivaResourceIds.StringGroup.handleContainer)!!
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)
        // Fresh streams replace the ones disposed by an earlier clearDisposables.
        seekStart = EventStream()
        seekEnd = EventStream()
        seeking = EventStream()

        applyColours()

        // Posted so the bar has been laid out and has a width before the first offset is computed.
        post {
            moveHandle(
                timeToOffset(
                    modulesProvider.mediaPlayerService.currentTime,
                    modulesProvider.mediaPlayerService.duration
                ),
                false
            )
        }
        modulesProvider.mediaPlayerService.videoDurationUpdated().observeNotNullOnMain(this) { refreshSeekPosition() }

        modulesProvider.mediaPlayerService.videoTimeUpdated().observeNotNullOnMain(this) { refreshSeekPosition() }
        addDisposable(modulesProvider.chaptersService.currentChapterChange.subscribe(this) { refreshSeekPosition() })
        addDisposable(modulesProvider.activityService.onOrientationChanged.subscribe(this) { refreshSeekPosition() })

        // Cancels any earlier collector so repeated provider sets do not stack collectors on the
        // controller's state flow.
        seekStateJob?.cancel()
        seekStateJob = modulesProvider.fragment.lifecycleScope.launch {
            modulesProvider.fragment.api.controller.stateFlow.collect(DelayedSeekRefresher(this@ControlBarSeekView, modulesProvider))
        }

        handleContainer.setOnTouchListener { v, event -> handleTouch(v, event) }

        containerBar.addOnLayoutChangeListener(barLayoutListener)
    }

    override fun clearDisposables() {
        modulesProvider?.activityService?.onOrientationChanged?.unsubscribeOwner(this)
        modulesProvider?.mediaPlayerService?.videoDurationUpdated()?.unsubscribeOwner(this)
        modulesProvider?.mediaPlayerService?.videoTimeUpdated()?.unsubscribeOwner(this)

        handleContainer.setOnTouchListener(null)
        containerBar.removeOnLayoutChangeListener(barLayoutListener)
        seekStateJob?.cancel()
        seekStart.dispose()
        seekEnd.dispose()
        seeking.dispose()

        super.clearDisposables()
    }

    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        // Masking drops the pointer index bits so only the action type is compared; any other
        // action, such as a secondary pointer, is not consumed.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> onDragStart(event)
            MotionEvent.ACTION_MOVE -> onDragMove(event)
            // Cancel is treated like a release, so an interrupted gesture still seeks and hides
            // the handle.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> onDragEnd()
            else -> return false
        }
        return true
    }

    private fun onDragStart(event: MotionEvent) {
        // A second touch down during a drag is ignored, so seekStart fires once per drag.
        if (dragging) return
        dragging = true

        dragOffset = handleContainer.x.toInt() - event.rawX.toInt()
        handleBar.startAnimation(showAnimation)

        // Reports the time under the handle before it has moved.
        seekStart.setValue(timeInMsFromPositionPoint)
    }

    private fun onDragMove(event: MotionEvent) {
        if (!dragging) return

        val displacementX = event.rawX.toInt()
        // The finger's raw x plus dragOffset gives the new handle x; e.g. a finger at 200 with an
        // offset of -30 puts the handle at 170.
        moveHandle((displacementX + dragOffset).toFloat(), true)
        updateProgressBarWidth()
    }

    private fun onDragEnd() {
        if (!dragging) return

        dragging = false
        handleBar.startAnimation(hideAnimation)

        // In highlight mode the bar position is a point on the highlight timeline, so it is
        // converted to a stream seek time; if the module is missing the time falls back to 0.
        var rel = timeInMsFromPositionPoint
        if (modulesProvider?.highlightsModule?.isHighlightMode == true)
            rel = modulesProvider?.highlightsModule?.getTimelineSeekTime(rel) ?: 0

        modulesProvider?.mediaPlayerService?.userSeekRequest(rel)

        // Clears the thumbnail preview position that is set while dragging in landscape.
        modulesProvider?.mediaPlayerService?.newThumbnailPosition()?.setValue(null)

        seekEnd.setValue(timeInMsFromPositionPoint)
    }

    private fun updateProgressBarWidth() {
        val params = progressBar.layoutParams
        // The progress fill runs from the bar's start to the handle, so its width is the handle's
        // x in pixels.
        params.width = handleContainer.x.toInt()
        progressBar.layoutParams = params
    }

    /**
     * Clamps the x into the bar, places the handle and resizes the fill. forceSeeking is true for
     * drags and chapter-driven seeks and false for playback refreshes, so only drags and
     * chapter-driven seeks emit on seeking.
     */
    private fun moveHandle(xPosition: Float, forceSeeking: Boolean) {
        var x = xPosition

        val parent = containerBar
        // The right limit is the bar's right edge minus the padding in pixels; e.g. a bar at x 0
        // that is 1000 px wide, with 60 px of padding, clamps x to 940.
        val parentMaxWidth = parent.x + parent.width
        val parentMaxWidthWithPadding = parentMaxWidth - DivaUtils.DimensionUtils.dpToPx(
            context,
            edgePaddingDp
        )

        if (x > parentMaxWidthWithPadding) x = parentMaxWidthWithPadding
        if (x < 0) x = 0f

        handleContainer.x = x

        updateProgressBarWidth()

        // The thumbnail preview position is set only when a user drag moves the handle in
        // landscape.
        if (forceSeeking && dragging && (modulesProvider?.activityService?.currentOrientation == ActivityService.DisplayOrientation.LANDSCAPE)) addDisposable(modulesProvider?.mediaPlayerService?.newThumbnailPosition()?.setValue(timeInMsFromPositionPoint))

        if (forceSeeking) seeking.setValue(timeInMsFromPositionPoint)
    }

    private fun updateHandlePosition(time: Long, duration: Long) {
        // Skipped during a drag so playback ticks do not pull the handle away from the finger.
        if (dragging) return
        moveHandle(timeToOffset(time, duration), false)
    }

    private fun updateHandlePositionSilently(time: Long, duration: Long) {
        if (dragging) return
        moveHandle(timeToOffset(time, duration), false)
    }

    /**
     * Milliseconds covered by the full bar width: the selected highlight's total in highlight
     * mode, from a highlighted chapter's start to the stream end, a plain chapter's duration, or
     * the whole duration when there are no chapters; 0 when services are missing.
     */
    private val seekableDuration: Long
        get() {
            val highlightsModule = modulesProvider?.highlightsModule
            if (highlightsModule?.isHighlightMode == true) {
                return modulesProvider?.highlightsModule?.selectedHighlightFlow?.value?.totalDuration ?: 0
            }

            val chaptersService = modulesProvider?.chaptersService ?: return 0
            val mediaPlayerService = modulesProvider?.mediaPlayerService ?: return 0
            val timeAbsolute = mediaPlayerService.currentTime
            if (chaptersService.hasChapters) {
                val chapter = chaptersService.currentChapter ?: return 0
                if (chapter.highlighted) {
                    val absoluteDuration = mediaPlayerService.timeToAbsolute(mediaPlayerService.duration)
                    return absoluteDuration.time - chapter.startTime.time
                } else {
                    return chapter.duration
                }
            } else {
                return mediaPlayerService.duration
            }
        }

    /**
     * Converts a time within the given duration to a horizontal offset on the bar.
     */
    private fun timeToOffset(time: Long, duration: Long): Float {
        val handle = handleContainer
        val mediaPlayerService = modulesProvider?.mediaPlayerService ?: return 0f

        // With no known player duration, or a duration argument that is not positive, the handle
        // stays where it is. LIVE_SYNC streams pin the handle to the bar end. Otherwise the
        // mapping is linear, e.g. 30000 ms of 120000 on an 800 px bar gives 200.
        if (mediaPlayerService.duration > 0) {
            if (mediaPlayerService.streamingType === StreamingType.LIVE_SYNC)
                return containerBar.width.toFloat()

            if (duration > 0) return time.toFloat() / duration * containerBar.width
        }

        return handle.x
    }

    /**
     * Inverse of timeToOffset: the handle's fraction of the bar width times seekableDuration, plus
     * the chapter's start relative to stream time 0 when not in highlight mode. E.g. x 200 of 800,
     * with 120000 ms seekable and a 60000 ms chapter offset, gives 90000.
     */
    private val timeInMsFromPositionPoint: Long
        get() {
            val chaptersService = modulesProvider?.chaptersService
            var timeInMs = 0L
            val currentChapter = chaptersService?.currentChapter
            // A missing highlights module makes this comparison false, so the chapter offset then
            // stays 0.
            if (currentChapter != null && (modulesProvider?.highlightsModule?.isHighlightMode == false)) {
                timeInMs = currentChapter.startTime.time - (modulesProvider?.mediaPlayerService?.timeToAbsolute(0)?.time
                    ?: 0L)
            }
            var xPosition = handleContainer.x
            // If there is little space to the right of the cursor, we pretend that handleContainer is at the end of the player
            val spaceBetweenRightMax = containerBar.width - xPosition
            if (spaceBetweenRightMax < DivaUtils.DimensionUtils.dpToPx(context, edgePaddingDp) + minHandleWidthPx)
                xPosition = containerBar.width.toFloat()

            // At x 0 the result is only the chapter offset.
            return if (xPosition == 0f)
                timeInMs
            else (xPosition / containerBar.width * seekableDuration).toLong() + timeInMs
        }

    /**
     * Maps the current playback time into the timeline the bar is showing and moves the handle
     * without emitting on seeking.
     */
    fun refreshSeekPosition() {
        val chaptersService = modulesProvider?.chaptersService ?: return
        val mediaPlayerService = modulesProvider?.mediaPlayerService ?: return
        val timeAbsolute = mediaPlayerService.currentTime
        val highlightsModule = modulesProvider?.highlightsModule
        if (highlightsModule?.isHighlightMode == true) {
            val displayTime = modulesProvider?.highlightsModule?.highlightDisplayTime(
                mediaPlayerService.currentTimeAbsoluteTime()
            ) ?: 0L
            val totalDuration = modulesProvider?.highlightsModule?.getTotalDuration() ?: 0L
            updateHandlePosition(displayTime, totalDuration)
            updateHandlePositionSilently(displayTime, totalDuration)
        } else {
            if (chaptersService.hasChapters) {
                // With chapters but no current chapter, the handle is left unchanged.
                val currentChapter = chaptersService.currentChapter ?: return
                if (currentChapter.highlighted) {
                    // Time is counted from the chapter's start in absolute time, and a highlighted
                    // chapter's span runs to the end of the stream.
                    val time = mediaPlayerService.timeToAbsolute(timeAbsolute).time - currentChapter.startTime.time
                    val absoluteDuration = mediaPlayerService.timeToAbsolute(mediaPlayerService.duration)
                    val finalDuration = absoluteDuration.time - currentChapter.startTime.time

                    updateHandlePosition(time, finalDuration)
                    updateHandlePositionSilently(time, finalDuration)
                } else {
                    val time = mediaPlayerService.timeToAbsolute(timeAbsolute).time - currentChapter.startTime.time
                    updateHandlePosition(time, currentChapter.duration)
                    updateHandlePositionSilently(time, currentChapter.duration)
                }
            } else {
                // Without chapters, the raw player time and duration are used directly.
                updateHandlePositionSilently(timeAbsolute, mediaPlayerService.duration)
            }
        }
    }

    private fun applyColours() {
        val colHex =
            modulesProvider?.configuration?.setting?.colours?.controlbarProgressBarBg
        // Falls back to a fixed yellow when the setting is missing or cannot be parsed.
        val color = DivaUtils.ColorUtils.parseColorOrNull(colHex) ?: Color.parseColor("#EEE60C")
        DivaUtils.ColorUtils.setDrawableColor(handleBar.background, color)
        progressBar.setBackgroundColor(color)
    }

    /**
     * Moves the handle to a stream time and emits on seeking. The chapter's offset from stream
     * time 0 is subtracted first, so timeToOffset gets a time within the chapter.
     */
    fun updateSeekFromChapter(timeKey: Long) {
        val currentChapter = modulesProvider?.chaptersService?.currentChapter
        var timeInMs = 0L

        if (currentChapter != null) {
            timeInMs = currentChapter.startTime.time - (modulesProvider?.mediaPlayerService?.timeToAbsolute(
                0
            )?.time ?: 0L)
        }

        val xOffset = timeToOffset(timeKey - timeInMs, seekableDuration)
        moveHandle(xOffset, true)
    }
}
