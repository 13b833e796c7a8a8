/*
 * Shows the current and total playback time in a control bar and passes the same values to the UI
 * service. attachEngine subscribes to player position and timeline events, video-data changes,
 * chapter changes and the seek bar's start, drag and end events, and each of them feeds
 * updateTime. updateTime picks chapter-relative or whole-stream times, and showCurrentTime and
 * showTotalTime format them into the two labels. initViews must run before attachEngine, or the
 * seek bar subscriptions are skipped because controlBarSeekView is still null.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet

import com.renrovo.divaandroidlib.components.FontTextView

import sdk.player.core.AppResources
import sdk.player.core.Commons
import sdk.player.core.DivaEngine
import sdk.player.core.utils.DateUtils
import sdk.player.core.views.DivaBaseView

import java.util.Calendar
import java.util.Date
import java.util.Locale

class ControlBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DivaBaseView(context, attrs, defStyleAttr) {

    internal var currentTimeText: FontTextView? = null
    /**
     * True from seekStart until seekEnd; while set, player position updates are ignored so they
     * don't overwrite the position being dragged.
     */
    var seeking = false

    internal var totalTimeText: FontTextView? = null

    override fun unsubscribe() {
        // Removes the listeners registered with subscribe(this) in attachEngine before the base
        // class cleans up.
        mediaPlayerService?.positionChange()?.unsubscribe(this)
        mediaPlayerService?.timelineChange()?.unsubscribe(this)
        controlBarSeekView?.seekStart?.unsubscribe(this)
        controlBarSeekView?.seekEnd?.unsubscribe(this)
        controlBarSeekView?.seeking?.unsubscribe(this)
        super.unsubscribe()
    }

    override fun initViews(context: Context) {
        inflate(this.context, AppResources.LayoutRes.diva_control_bar_view, this)

        vrIcon = findViewById(AppResources.IdRes.vr_icon)
        currentTimeText = findViewById(AppResources.IdRes.currentTime)
        fullScreenToggler = findViewById(AppResources.IdRes.full_screen_toggle)
        controlBarSeekView = findViewById(AppResources.IdRes.seekBarContainer)
        totalTimeText = findViewById(AppResources.IdRes.totalTime)
    }

    override fun attachEngine(divaEngine: DivaEngine) {
        super.attachEngine(divaEngine)
        // Without a media player service nothing is subscribed and the labels are never updated.
        mediaPlayerService?.let { player ->
            updateTime(player.currentPosition())

            player.positionChange().subscribe(this) { time ->
                if (!seeking) {
                    updateTime(time)
                }
            }

            player.timelineChange().subscribe(this) {
                updateTime(player.currentPosition())
            }

            disposables += engine?.videoDataService()?.videoDataChange()?.let { vm ->
                vm.observe {
                    updateTime(player.currentPosition())
                }
            }

            controlBarSeekView?.seekStart?.subscribe(this) {
                seeking = true
            }
            controlBarSeekView?.seekEnd?.subscribe(this) {
                seeking = false
                analyticsService?.trackSeekEnd()
            }
            // During a drag the seek bar's position drives the labels, so the time follows the
            // thumb.
            controlBarSeekView?.seeking?.subscribe(this) {
                updateTime(it)
            }

            disposables += chaptersService?.chapterChange()?.subscribe(this) {
                updateTime(player.currentPosition())
            }
        }
    }

    /**
     * Calendar.HOUR_OF_DAY is the 24-hour field (0–23). Under an hour gives "05:07"; 1 h 2 m 5 s
     * gives "1:02:05"; 13 h gives "13:00:00". A fixed locale keeps the
     * output the same on every device.
     */
    private fun formatTime(calendar: Calendar): String {
        val h = calendar.get(Calendar.HOUR_OF_DAY)
        val m = calendar.get(Calendar.MINUTE)
        val s = calendar.get(Calendar.SECOND)

        return when {
            h == 0 -> String.format(Locale.ITALY, "%1\$02d:%2\$02d", m, s)
            h > 9 -> String.format(Locale.ITALY, "%1\$02d:%2\$02d:%3\$02d", h, m, s)
            else -> String.format(Locale.ITALY, "%1\$d:%2\$02d:%3\$02d", h, m, s)
        }
    }

    fun updateTime(currentTime: Long) {
        // Returns early until the engine supplies both services.
        val chaptersService = this.chaptersService ?: return
        val mediaPlayerService = this.mediaPlayerService ?: return
        // Inside a visible chapter, times are shown relative to that chapter
        val isInsideAnyChapter = chaptersService.hasChapters() && chaptersService.currentChapter()?.isHidden() == false

        if (isInsideAnyChapter) {
            val currentChapter = chaptersService.currentChapter()
            // The chapter is read a second time and can be null here, in which case nothing is
            // updated.
            if (currentChapter == null)
                return
            // The player position is mapped to a date and the chapter start is subtracted: a
            // position mapping to 10:05:30 in a chapter starting at 10:00:00 gives 330000 ms,
            // shown as "05:30".
            val seekPosition = mediaPlayerService.positionToDate(currentTime).time - currentChapter.startDate().time

            showCurrentTime(seekPosition)
            showTotalTime(currentChapter.duration())

            // The reference time is the chapter's start date plus its endOffset.
            uiService?.setReferenceTime(currentChapter.startDate().time + currentChapter.endOffset())
            uiService?.setCurrentTime(seekPosition)
            uiService?.setDuration(currentChapter.duration())
        } else {
            showCurrentTime(currentTime)
            showTotalTime(mediaPlayerService.duration())

            // The reference time is the video's parsed start date, or a fixed date if it is
            // missing or unparseable, plus its start offset, or zero if that is missing.
            uiService?.setReferenceTime((DateUtils.parseDate(this.videoDataService?.videoData()?.startDate()) ?: Date(1700101000000L)).time + (this.videoDataService?.videoData()?.startOffset() ?: 0L))
            uiService?.setCurrentTime(currentTime)
            uiService?.setDuration(mediaPlayerService.duration())
        }
    }

    fun showCurrentTime(time: Long) {
        val currentTimeText = this.currentTimeText ?: return
        // A negative time keeps the text already shown.
        if (time < 0)
            currentTimeText.text = "${currentTimeText.text}"
        else {
            val calendar = Commons.Dates.getCalendar(time)
            currentTimeText.text = formatTime(calendar)
        }
    }

    fun showTotalTime(totalTime: Long) {
        val totalTimeText = this.totalTimeText ?: return
        // As in showCurrentTime, a negative total leaves the previous label in place.
        if (totalTime < 0)
            totalTimeText.text = "${totalTimeText.text}"
        else {
            val calendar = Commons.Dates.getCalendar(totalTime)
            totalTimeText.text = formatTime(calendar)
        }
    }
}
