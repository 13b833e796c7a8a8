/*
 * Shows the current and total playback time on a video player control bar and keeps both labels in
 * step with the player. Once a modules provider is set, player time, duration, metadata, chapter,
 * orientation and seek-drag events each call updateTimes. updateTimes picks chapter-relative or
 * whole-video values, writes them to the two labels and copies them into the UI service. A seeking
 * flag is raised on seek start and cleared on seek end, so player ticks cannot overwrite the
 * position being dragged. clearDisposables removes the owner-tagged subscriptions before the base
 * class clears the rest.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.utils.TimeFormatter
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.utils.ServiceLocator
import java.util.Calendar
import java.util.Locale

class ControlBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ControlBarBaseView(context, attrs, defStyleAttr) {
    internal var currentTimeText: FontTextView? = null
    internal var totalTimeText: FontTextView? = null

    var seeking = false

    /**
     * Drops the hour field when it is zero and pads hours to two digits only from 10 up: hour 0,
     * min 1, sec 5 gives "01:05"; hour 1, min 2, sec 5 gives "1:02:05"; hour 12 gives "12:02:05".
     */
    private fun formatTime(instant: Calendar): String {
        val hour = instant.get(Calendar.HOUR_OF_DAY)
        val min = instant.get(Calendar.MINUTE)
        val sec = instant.get(Calendar.SECOND)

        return if (hour == 0)
        // format to MM:SS
            String.format(Locale.ITALY, "%1\$02d:%2\$02d", min, sec)
                else
            // format to HH:MM:SS
            String.format(Locale.ITALY, if (hour > 9) "%1\$02d:%2\$02d:%3\$02d" else "%1\$d:%2\$02d:%3\$02d", hour, min, sec)
    }

    /**
     * In highlight mode, a relative time shorter than the highlights total is shown as a plain
     * duration; any other case shows the highlights module's text for the player's absolute time
     * and ignores the time argument.
     */
    fun updateCurrentTime(time: Long, relative: Boolean = false) {
        if (modulesProvider?.highlightsModule?.isHighlightMode() == true) {
            // Elvis binds tighter than the comparison, so this reads as time < (total ?: 0) &&
            // relative; a missing total makes the test false.
            if(time<modulesProvider?.highlightsModule?.getTotalDuration() ?: 0 && relative) {
                val timeString = StringBuilder()
                TimeFormatter.appendDuration(time, timeString)
                currentTimeText?.text = timeString.toString()
            } else {
                currentTimeText?.text = modulesProvider?.highlightsModule?.getFormattedCurrentTime(modulesProvider?.mediaPlayerService?.currentTimeAbsoluteTime() ?: 0)
            }
            return
        }

        if (currentTimeText == null)
            return

        // A negative time writes the label's own text back, leaving the display unchanged.
        currentTimeText?.text = if (time < 0)
            currentTimeText?.text.toString()
        else
            formatTime(DivaUtils.CalendarUtils.toGmtCalendar(time))
    }

    fun updateTotalTime(time: Long) {
        // Highlight mode always shows the highlights total and ignores the time argument.
        if (modulesProvider?.highlightsModule?.isHighlightMode() == true) {
            totalTimeText?.text = modulesProvider?.highlightsModule?.getTotalDurationFormatted()
            return
        }

        if (totalTimeText == null)
            return

        totalTimeText?.text = if (time < 0)
            totalTimeText?.text.toString()
        else
            formatTime(DivaUtils.CalendarUtils.toGmtCalendar(time))
    }

    override fun clearDisposables() {
        // The time-update subscription is never passed to addDisposable, so this owner-based
        // removal is what detaches it here.
        modulesProvider?.mediaPlayerService?.videoTimeUpdated()?.unsubscribeOwner(this)
        modulesProvider?.mediaPlayerService?.videoDurationUpdated()?.unsubscribeOwner(this)
        controlBarSeekView?.seekStart?.unsubscribeOwner(this)
        controlBarSeekView?.seekEnd?.unsubscribeOwner(this)
        controlBarSeekView?.seeking?.unsubscribeOwner(this)
        modulesProvider?.activityService?.onOrientationChanged?.unsubscribeOwner(this)
        super.clearDisposables()
    }

    override fun onAttachContext(context: Context) {
        // The layout must be inflated first, because the lookups below find children of that
        // layout.
        View.inflate(this.context, R.layout.control_bar_view, this)

        vrIcon = findViewById(R.id.vr_icon)
        controlBarSeekView = findViewById(R.id.control_bar_seek_view)
        currentTimeText = findViewById(R.id.current_time_text)
        totalTimeText = findViewById(R.id.total_time_text)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)
        // Renders once with the current position, so the labels are filled before any event
        // arrives.
        updateTimes(modulesProvider.mediaPlayerService.currentTime)
        modulesProvider.mediaPlayerService.videoTimeUpdated().subscribe(this) { time ->
            if (seeking) {
                return@subscribe
            }
            updateTimes(time)
        }
        addDisposable(modulesProvider.mediaPlayerService.videoDurationUpdated().subscribe(this) { time ->
            updateTimes(modulesProvider.mediaPlayerService.currentTime)
        })
        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange.subscribeRaw { _ ->
            updateTimes(modulesProvider.mediaPlayerService.currentTime)
        })

        addDisposable(controlBarSeekView?.seekStart?.subscribe(this) {
            seeking = true
        })
        addDisposable(controlBarSeekView?.seekEnd?.subscribe(this) {
            // The flag is cleared without refreshing; the next player tick redraws the labels.
            seeking = false
            modulesProvider.analyticsDispatcher.trackControlbarSeekClick(modulesProvider.modalVideoService.modalVideoMode,
                    modulesProvider.uiService.playerSize.isMultiview(), modulesProvider.highlightsModule.isHighlightMode())
        })
        // Drag positions are passed as relative, so highlight mode can show them as a duration.
        addDisposable(controlBarSeekView?.seeking?.subscribe(this) { time ->
            updateTimes(time, true)
        })
        addDisposable(modulesProvider.chaptersService.currentChapterChange?.subscribe(this) { _ ->
            updateTimes(modulesProvider.mediaPlayerService.currentTime)
        })

        addDisposable(modulesProvider.activityService.onOrientationChanged?.subscribe(this) { _ ->
            updateTimes(modulesProvider.mediaPlayerService.currentTime)
        })
    }

    override fun updateControlBarSeekView() {
        super.updateControlBarSeekView()
        // Runs after the base update; both labels are hidden in embedded multiview.
        currentTimeText?.visibility = if (isEmbeddedMultiview) View.GONE else View.VISIBLE
        totalTimeText?.visibility = if (isEmbeddedMultiview) View.GONE else View.VISIBLE
    }

    fun updateTimes(time: Long, relative: Boolean = false) {
        // Chapter-relative values are used only when chapters exist and the current chapter is not
        // highlighted. Example: a chapter starting at absolute 10 000 with the player at absolute
        // 25 000 gives a current time of 15 000 and a total equal to the chapter duration.
        if (modulesProvider?.chaptersService?.hasChapters == true && modulesProvider?.chaptersService?.currentChapter?.highlighted == false) {
            val currentChapter = modulesProvider?.chaptersService?.currentChapter ?: return
            // Position within the chapter: absolute playback time minus the chapter start
            val currentTime = (modulesProvider?.mediaPlayerService?.timeToAbsolute(time)?.time
                    ?: 0) - currentChapter.startTime.time
            updateCurrentTime(currentTime, relative)
            updateTotalTime(currentChapter.duration)
            modulesProvider?.uiService?.videoStartTime = currentChapter.startTime.time
            modulesProvider?.uiService?.videoCurrentTime = currentTime
            modulesProvider?.uiService?.videoDurationTime = currentChapter.duration
        } else {
            updateCurrentTime(time, relative)
            updateTotalTime(modulesProvider?.mediaPlayerService?.duration ?: 0)
            // Start time is the timecode-in plus the trim-in offset, each taken as 0 when extended
            // metadata is missing.
            modulesProvider?.uiService?.videoStartTime = (modulesProvider?.videoMetadataService?.newVideoMetadataExtended?.timeCodeInWithOffset
                    ?: 0) + (modulesProvider?.videoMetadataService?.newVideoMetadataExtended?.triminWithOffset ?: 0)
            modulesProvider?.uiService?.videoCurrentTime = time
            modulesProvider?.uiService?.videoDurationTime = modulesProvider?.mediaPlayerService?.duration ?: 0
        }
    }
}
