/*
 * Draws a seek bar whose draggable handle position stands for a playback time, and turns that time
 * back into a handle position. The handle container's x is the only stored position; the progress
 * bar's width is copied from it after every move. A touch drag emits seekStart, then seeking on
 * each move, and on release calls the player's seekTo and emits seekEnd. Player seek events and
 * chapter events call refreshHandle, which moves the handle only while no drag is active. For live
 * streams, times are measured from the current chapter's start. initViews must inflate the views
 * before bind uses them.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import diva.engine.core.AppResources.AnimRes
import diva.engine.core.AppResources.IdRes
import diva.engine.core.AppResources.LayoutRes
import diva.engine.core.BitmapBlurHelper
import diva.engine.core.DivaEngine
import diva.engine.core.events.Observable
import diva.engine.core.events.observe
import diva.engine.core.services.ChaptersService
import diva.engine.core.services.ColorScheme
import diva.engine.core.services.Configuration2
import diva.engine.core.services.EngineHolder
import diva.engine.core.services.player.MediaPlayerService
import diva.engine.core.views.DivaView

class ControlBarSeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DivaView(context, attrs, defStyleAttr) {
    private lateinit var handleBar: View
    private lateinit var containerBar: View
    private lateinit var progressBar: View
    private lateinit var handleContainer: ViewGroup

    /**
     * In dp, turned into pixels through dpToPx; the handle is kept this far from the bar's right
     * end.
     */
    private val endPadding = 20
    /**
     * Pixels added to the snap threshold in getTimeFromPositionPoint.
     */
    private val minVisibleWidth = 3

    private var dragging = false
    /**
     * Handle x minus raw touch x at ACTION_DOWN, so the handle keeps its offset from the finger
     * and does not jump under it.
     */
    private var touchOffsetX = 0

    private var theme: ColorScheme? = null
    private var mediaPlayer: MediaPlayerService? = null
    private var session: Configuration2? = null
    private var chapters: ChaptersService? = null
    private var engineHolder: EngineHolder? = null

    private var zoomIn: Animation? = null
    private var zoomOut: Animation? = null

    /**
     * Reports the container's width to the UI service after each layout change; a zero width is
     * not reported.
     */
    private val barLayoutListener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        if (view.width > 0) {
            engine?.getUiService()?.setBarWidth(view.width)
        }
    }

    /**
     * Emits during a drag and from seekToTime, never from refreshes driven by the player.
     */
    internal var seeking: Observable<Long> = Observable()

    internal var seekStart: Observable<Long> = Observable()
    var seekEnd: Observable<Long> = Observable()

    /*** Public API ***/
    fun getTimeFromPositionPoint(): Long {
        // Returns 0 without a player; otherwise turns the handle's share of the bar width into a
        // time on the player timeline.
        val player = mediaPlayer ?: return 0
        val chapter = chapters?.getCurrentChapter()

        // Offset of the current chapter's start from the player's time zero; 0 when there is no
        // chapter.
        val dateFromChapter = chapter?.let {
            it.getStartDate().time - player.dateAt(0).time
        } ?: 0L

        // moveHandle stops the handle endPadding short of the end, so without this snap the full
        // duration could never be chosen. With 40 px padding and a 1000 px bar, x = 960 gives 40 <
        // 43, so x becomes 1000.
        var handleX = handleContainer.x
        // Snap to the full width when the handle is within a few pixels of the end
        if (containerBar.width - handleX < BitmapBlurHelper.DimensionUtils.dpToPx(context, endPadding) + minVisibleWidth) {
            handleX = containerBar.width.toFloat()
        }

        if (handleX == 0f) return dateFromChapter + 0L
        // Example: x 250, width 1000, duration 60000 gives 15000 plus the chapter offset.
        return (handleX / containerBar.width * getDuration()).toLong() + dateFromChapter
    }


    fun isDragging() = dragging

    override fun initViews(context: Context) {
        zoomIn = AnimationUtils.loadAnimation(getContext(), AnimRes.diva_circle_handle_progress_bar_zoom_in)
        zoomOut = AnimationUtils.loadAnimation(getContext(), AnimRes.diva_circle_handle_progress_bar_zoom_out)

        inflate(getContext(), LayoutRes.diva_control_bar_seek_view, this)
        handleBar = findViewById(IdRes.barHandle)
        containerBar = findViewById(IdRes.barContainer)
        progressBar = findViewById(IdRes.barProgress)
        handleContainer = findViewById(IdRes.handleContainer)
    }

    override fun bind(divaEngine: DivaEngine) {
        // Fresh observables replace the old ones, so observers attached before bind stop getting
        // this view's events.
        seekStart = Observable()
        seekEnd = Observable()
        seeking = Observable()

        this.mediaPlayer = divaEngine.getMediaPlayerService()
        engineHolder = divaEngine.getEngineHolder()
        session = divaEngine.getSessionConfiguration()
        theme = divaEngine.getColorScheme()
        chapters = divaEngine.getChaptersService()

        // Without a player, theming, subscriptions, the touch listener and the layout listener are
        // all skipped.
        val player = mediaPlayer ?: return

        applyTheme()
        session?.getSessionEvents()?.subscribeEvent(this) { applyTheme() }

        // Posted so it runs once containerBar has a measured width; before layout the width is
        // zero and the handle would stay at 0.
        post {
            val pos = computeHandleX(player.getCurrentTime(), player.getDurationMs())
            moveHandle(pos, false)
        }

        player.getSeekStartEvents().observe(this) { refreshHandle() }
        player.getSeekEndEvents().observe(this) { refreshHandle() }
        disposables = disposables + chapters?.getChapterEvents()?.subscribe(this) { refreshHandle() }

        handleContainer.setOnTouchListener { view, event ->
            handleTouch(view, event)
        }

        containerBar.addOnLayoutChangeListener(barLayoutListener)
    }

    override fun release() {
        session?.getSessionEvents()?.unsubscribe(this)
        session = null

        mediaPlayer?.getSeekStartEvents()?.unsubscribe(this)
        mediaPlayer?.getSeekEndEvents()?.unsubscribe(this)
        mediaPlayer = null

        theme = null
        handleContainer.setOnTouchListener(null)
        containerBar.removeOnLayoutChangeListener(barLayoutListener)
        chapters = null
        seekStart.dispose()
        seekEnd.dispose()
        seeking.dispose()
        engineHolder = null
        super.release()
    }

    /*** Internal logic ***/
    private fun moveHandle(newX: Float, onFromsetSeekTo : Boolean) {
        // Right limit in parent coordinates: bar x 0, width 1000, 40 px padding gives max 960.
        // Negative x is clamped to 0.
        val max = containerBar.x + containerBar.width - BitmapBlurHelper.DimensionUtils.dpToPx(context, endPadding)

        var clampedX = newX
        if (clampedX > max) clampedX = max
        if (clampedX < 0) clampedX = 0f

        handleContainer.x = clampedX
        updateProgressWidth()
        // Only user-driven moves emit seeking; syncs from the player pass false.
        if(onFromsetSeekTo)
        seeking.emit(getTimeFromPositionPoint())
    }

    private fun updateProgressWidth() {
        progressBar.layoutParams.width = handleContainer.x.toInt()
        // Setting layoutParams again makes the changed width take effect through a new layout.
        progressBar.layoutParams = progressBar.layoutParams
    }

    private fun applyTheme() {
        // Needs both the configuration and a scheme; a missing color falls back to 0.
        if (engineHolder?.getConfiguration() == null) return
        val scheme = theme ?: return
        val color = engineHolder?.getConfiguration()?.getThemeColors()?.getColor("controlbarProgressBarBg", scheme) ?: 0
        BitmapBlurHelper.DrawableTints.tint(handleBar.background, color)
        progressBar.setBackgroundColor(color)
    }

    // Live streams are measured against the current chapter
    private fun getDuration(): Long {
        // Non-live gives the player duration; a live closed chapter gives its own duration; an
        // open-ended chapter runs from its start to the date at the player's end.
        val service = chapters ?: return 0
        val player = mediaPlayer ?: return 0
        player.getCurrentTime()

        if (!service.isLive()) return player.getDurationMs()

        val chapter = service.getCurrentChapter() ?: return 0

        return if (!chapter.isOpenEnded()) {
            chapter.getDurationMs()
        } else {
            player.dateAt(player.getDurationMs()).time - chapter.getStartDate().time
        }
    }


    private fun computeHandleX(currentTime: Long, totalDuration: Long): Float {
        val player = mediaPlayer ?: return 0f
        // With no player duration or no total duration the handle keeps its current position.
        return if (player.getDurationMs() > 0 && totalDuration > 0) {
            currentTime.toFloat() / totalDuration * containerBar.width
        } else {
            handleContainer.x
        }
    }

    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        // Masking strips the pointer-index bits; other actions return false and are left
        // unhandled.
        return when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                onDragStart(event)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                onDragMove(event)
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onDragEnd()
                true
            }
            else -> false
        }
    }

    private fun onDragStart(event: MotionEvent) {
        // Ignores a second ACTION_DOWN while a drag is active.
        if (dragging) return
        dragging = true
        // Example: handle x 300, rawX 320 gives offset -20; a move to rawX 420 puts the handle at
        // 400.
        touchOffsetX = handleContainer.x.toInt() - event.rawX.toInt()

        handleBar.startAnimation(zoomIn)
        seekStart.emit(getTimeFromPositionPoint())
    }

    private fun onDragMove(event: MotionEvent) {
        if (!dragging) return
        val newX = (event.rawX.toInt() + touchOffsetX).toFloat()
        moveHandle(newX,true)
        updateProgressWidth()
    }

    private fun onDragEnd() {
        if (!dragging) return
        dragging = false

        handleBar.startAnimation(zoomOut)
        // Both the seek target and the seekEnd value are read back from the handle position after
        // the last move.
        mediaPlayer?.seekTo(getTimeFromPositionPoint())
        seekEnd.emit(getTimeFromPositionPoint())
    }

    /*** External interaction ***/
    private fun syncHandleToTime(currentTime: Long, totalDuration: Long) {
        // Skipped while dragging so player events do not pull the handle away from the finger.
        if (dragging) return
        val x = computeHandleX(currentTime, totalDuration)
        moveHandle(x,false)
    }

    private fun syncHandleToRange(currentTime: Long, totalDuration: Long) {
        if (dragging) return
        val x = computeHandleX(currentTime, totalDuration)
        moveHandle(x , false)
    }

    /**
     * Commits the current handle position like the end of a drag, but without animation or the
     * dragging flag.
     */
    fun applySeek() {
        mediaPlayer?.seekTo(getTimeFromPositionPoint())
        seekEnd.emit(getTimeFromPositionPoint())
    }

    fun seekToTime(timeMs: Long) {
        // Turns an absolute player time into time since the chapter start, e.g. 90000 with a
        // chapter at 60000 gives 30000. The handle moves and seeking fires, but the player is not
        // seeked.
        val currentChapterStartTime = chapters?.getCurrentChapter()?.getStartDate()?.let {
            it.time - (mediaPlayer?.dateAt(0)?.time ?: 0L)
        } ?: 0L

        val elapsed = timeMs - currentChapterStartTime
        val x = computeHandleX(elapsed, getDuration())
        moveHandle(x,true)
    }

    fun refreshHandle() {

        val chaptersService = chapters ?: return
        val player = mediaPlayer ?: return
        val current = player.getCurrentTime()



        if (!chaptersService.isLive()) {
            syncHandleToRange(current, player.getDurationMs())
            return
        }

        val chapter = chaptersService.getCurrentChapter() ?: return

        if (!chapter.isOpenEnded()) {
            // Elapsed time is taken from wall-clock dates through dateAt, not from raw player
            // offsets.
            val elapsed = player.dateAt(current).time - chapter.getStartDate().time
            syncHandleToTime(elapsed, chapter.getDurationMs())
            syncHandleToRange(elapsed, chapter.getDurationMs())
            return
        }

        val chapterStart = chapter.getStartDate().time
        val elapsed = player.dateAt(current).time - chapterStart
        val totalDuration = player.dateAt(player.getDurationMs()).time - chapterStart

        syncHandleToTime(elapsed, totalDuration)
        syncHandleToRange(elapsed, totalDuration)
    }

    fun seekToBack(percent: Float) {
        // The duration is divided by 100 in whole numbers before the percent is applied: 120000
        // and 10 give 12000. A result below zero ends with the handle clamped at 0.
        val deltaMs = (((mediaPlayer?.getDurationMs()?:0L) / 100) * percent)
        val t = ((mediaPlayer?.getCurrentTime()?:0L) - deltaMs).toLong()
        seekToTime(t)
    }

    fun seekToFront(percent: Float) {
        // A target beyond the end lands at moveHandle's right limit.
        val deltaMs = (((mediaPlayer?.getDurationMs()?:0L) / 100) * percent).toLong()
        val t = (mediaPlayer?.getCurrentTime()?:0L) + deltaMs
        seekToTime(t)
    }
}
