/*
 * Reports video playback analytics for one media player: the constructor subscribes to the
 * player's draw, state, max-reach, play, pause and seek events, and the handlers turn them into
 * calls on an analytics dispatcher. Time spent playing and paused is built up from state changes,
 * and collectData reads it as a shared snapshot that goes with most events. The player and the
 * dispatcher are both held weakly, and dispose clears both, so most handlers return early once
 * either is gone. The dispatcher only gets events after trackVideoOpenAndEnable and before
 * trackVideoCloseAndDisable, while play and pause requests go out on videoTrackingEvent instead.
 */
package com.renrovo.divamobilelib.services.providers

import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.utils.DivaUtils.MapUtils
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.services.AnalyticsDispatcher
import com.renrovo.divamobilelib.services.DivaService
import com.renrovo.divamobilelib.utils.ChangeEvents
import com.renrovo.divamobilelib.utils.PeriodicTimer
import app.defaults.StreamingType
import app.logging4.AppLogger
import java.lang.ref.WeakReference

class MediaPlayerAnalytics constructor(dispatcher: AnalyticsDispatcher?, player: MediaPlayerService) : DivaService() {
    /**
     * Set by onStatus on every state change; leftoverTime uses the state and its timestamp to add
     * the span not yet added to the totals.
     */
    var stateLast: State? = null
    var stateLastTs: Long? = null
    var player: WeakReference<MediaPlayerService>? = null
    /**
     * Milliseconds of finished PLAYING spans, and of PAUSED spans on the next line; reset(false)
     * in init sets both to 0, so the later !! reads do not see null.
     */
    var totalTimeView: Long? = null
    var totalTimePaused: Long? = null
    /**
     * Set when PLAYING is entered; leaving PLAYING adds now minus this to totalTimeView, so
     * entering at 10000 and leaving at 16000 adds 6000.
     */
    var statePlayingLast: Long = 0
    var statePausedLast: Long = 0
    var start: Long = 0
    /**
     * Fraction of the duration reached furthest, taken from onMaxTimeReach and reported as a whole
     * percentage.
     */
    var maxPercentageReach: Double? = null
    /**
     * One flag each for the 25%, 50% and 75% milestones; a set flag stops that milestone being
     * sent again until reset.
     */
    var milestones = BooleanArray(3)

    var interval: PeriodicTimer? = null

    /**
     * Viewing milliseconds already reported, as a running total; playbackInfoEventData subtracts
     * it to get the new span.
     */
    var timeViewSinceLastPlaybackInfoEvent: Long = 0

    var totalTimeOnVideo: Long? = null

    var analyticService: WeakReference<AnalyticsDispatcher>? = null

    var isEnabled: Boolean = false
        private set
    var videoTrackingEvent: EventStream<Triple<String, Boolean, Map<String, Any>>> = EventStream()

    /**
     * Returns an empty map if dispose has cleared the player or it has been collected; all times
     * are sent in rounded seconds.
     */
    fun collectData(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()

        val player = player
        if (player == null) {
            AppLogger.logError("It should never happen that we get here while player was already disposed. Break here and inspect")
            return result
        }

        val mp = player.get()
        if (mp == null) {
            AppLogger.logError("Missing MediaPlayer instance")
            return result
        }

        with(mp) {
            val currentAudioTrack =
                if (audioTrack.isNullOrEmpty()) "default" else audioTrack
            // A null or empty caption track is reported as "disabled", and an empty audio track as
            // "default".
            val currentCcTrack =
                if (ccTrack.isNullOrEmpty() || ccTrack == "") "disabled" else ccTrack

            result.put("video_current_time", toSeconds(currentTime))
            result.put("video_duration", toSeconds(duration))
            videoBitrate?.let {
                result.put("video_current_bitrate", Math.round((it / 1000).toFloat()))
            }
            result.put("video_total_time_on_video", toSeconds(now() - start))
            // Adds the current pause still running, so 4000 ms of finished pauses plus 2600 ms
            // paused now gives 6600 ms, sent as 7.
            result.put("video_total_time_paused", toSeconds(totalTimePaused!! + leftoverTime(State.PAUSED)))
            result.put("video_total_time_view", toSeconds(totalTimeView!! + leftoverTime(State.PLAYING)))
            result.put("video_max_time_reach", toSeconds(maxTimeReach))
            // The fraction is turned into a rounded percentage, so 0.4567 is sent as 46.
            result.put("video_max_percentage_reach", Math.round(maxPercentageReach!! * 100.0))
            result.put("video_current_status", analyticPlayerState(state))

            result.put("video_current_audiotrack", currentAudioTrack.toString())
            result.put("video_current_closedcaption", currentCcTrack.toString())
        }

        return result
    }

    /**
     * reset(false) runs last, after the player reference is stored, so that it can read the
     * player's max reach to fill maxPercentageReach.
     */
    init {
        this.player = WeakReference(player)

        isEnabled = false

        player.safeToDraw().subscribe(this) { onSafeToDraw(it) }
        player.stateChanged.subscribe(this) { onStatus(it) }
        player.maxTimeReachChange.subscribe(this) { onMaxTimeReach(it) }
        player.playRequest().subscribe(this) { onPlayRequest() }
        player.pauseRequest().subscribe(this) { onPauseRequest() }
        player.seekRequest().subscribe(this) { onSeekRequest(it) }

        analyticService = WeakReference(dispatcher)

        reset(false)
    }

    /**
     * Stops the timer and nulls both references, so later callbacks and timer ticks return early.
     */
    override fun dispose() {
        videoTrackingEvent.dispose()
        playbackInfoEventStop()
        player = null
        analyticService = null
        super.dispose()
    }

    fun trackVideoOpenAndEnable() {
        val service = analyticService ?: return
        val analytic = service.get()
        if (analytic == null) {
            AppLogger.logError("Missing analytic service")
            return
        }

        // Resets the timers before reporting the open, so total, viewing and paused time are
        // counted from the open.
        isEnabled = true
        reset(false)
        analytic.trackVideoOpen()
    }

    fun trackVideoCloseAndDisable(params: Map<String, Any>) {
        val service = analyticService ?: return
        val analytic = service.get()
        if (analytic == null) {
            AppLogger.logError("Missing analytic service")
            return
        }

        // The close is only reported if tracking was enabled, but tracking is always disabled
        // after this.
        if (isEnabled) analytic.trackVideoClose(params)
        isEnabled = false
    }

    fun trackVideoPlaybackInfoEvent() {
        if (player == null) {
            return
        }

        val service = analyticService ?: return
        if (service.get() == null) {
            // Once the dispatcher has been collected, the periodic timer is stopped so it does not
            // keep firing.
            playbackInfoEventStop()
            return
        }

        if (!isEnabled) {
            AppLogger.logDebug("not enabled, skipping event")
            return
        }

        service.get()!!.trackVideoPlaybackInfoEvent(collectData(), playbackInfoEventData())
    }

    fun playbackInfoEventStart(intervalTime: Long?) {
        // Any running timer is stopped first, even when no new one is started because intervalTime
        // is null or the dispatcher is gone.
        playbackInfoEventStop()
        val service = analyticService ?: return

        if (intervalTime == null) return

        // Zero or a negative interval falls back to 120000 ms.
        val time = if (intervalTime <= 0) 120000L else intervalTime
        if (service.get() == null) {
            AppLogger.logError("Missing analytic service")
            return
        }

        interval = PeriodicTimer(time) {
            trackVideoPlaybackInfoEvent()
        }
    }

    fun playbackInfoEventStop() {
        interval?.stop()
        interval = null
    }

    /**
     * Resets the percentage reached and the milestones; unless [keepTimers] is true,
     * the accumulated timers are reset as well.
     */
    fun reset(keepTimers: Boolean?) {
        if (!keepTimers!!) {
            totalTimeView = 0L
            totalTimePaused = 0L
            totalTimeOnVideo = 0L
            stateLastTs = 0L
            start = now()
        }

        timeViewSinceLastPlaybackInfoEvent = 0
        maxPercentageReach = 0.0
        try {
            // Works out maxPercentageReach again from the player's existing max reach without
            // sending milestones; if the player is missing, the exception is logged and ignored.
            val mp = player!!.get()!!
            if (mp.maxTimeReach > 0) onMaxTimeReach(mp.maxTimeReach, false)
        } catch (e: Exception) {
            AppLogger.logError("Max percentage reach not evaluated after reset")
        }

        milestones[0] = false
        milestones[1] = false
        milestones[2] = false
    }

    private fun sendMissingMilestoneEvents(i: Int) {
        val service = analyticService ?: return

        val analytic = service.get()
        if (analytic == null) {
            AppLogger.logError("Missing analytic service")
            return
        }

        // Fills in every milestone up to i, so jumping straight to 80% sends 0, 1 and 2 in order.
        // Flags are set even while disabled, so those milestones are not sent later.
        for (j in 0..i) {
            if (!milestones[j]) {
                milestones[j] = true
                if (!isEnabled) {
                    AppLogger.logDebug("not enabled, skipping event")
                } else {
                    analytic.trackVideoMilestone(j, collectData())
                }
            }
        }
    }

    private fun trackMilestone(percentage: Double) {
        val service = analyticService ?: return

        if (service.get() == null) {
            AppLogger.logError("Missing analytic service")
            return
        }

        val mp = player!!.get() ?: return

        // Milestones apply only to on-demand streams; below 0.25 nothing is sent.
        if (mp.streamingType != StreamingType.ON_DEMAND) {
            return
        }

        if (percentage >= 0.25 && percentage < 0.5) {
            sendMissingMilestoneEvents(0)
        } else if (percentage >= 0.5 && percentage < 0.75) {
            sendMissingMilestoneEvents(1)
        } else if (percentage >= 0.75) {
            sendMissingMilestoneEvents(2)
        }
    }

    /**
     * Order matters: the last playback-info event, then the close carrying a fresh snapshot, then
     * the timer stops.
     */
    fun trackBeforeExit() {
        trackVideoPlaybackInfoEvent()
        trackVideoCloseAndDisable(collectData())
        playbackInfoEventStop()
    }

    /**
     * Return the time spent in [state] since the last state change, or 0 if the player is in another state.
     *
     * @return diff time since the last change to [state]
     */
    private fun leftoverTime(state: State): Long {
        if (stateLast != state) {
            return 0
        }

        val ts = now()
        return ts - stateLastTs!!
    }

    private fun playbackInfoEventData(): Map<String, Any> {
        // total playing time so far plus the time since the last change to PLAYING up to now
        val totalTimeViewSpan = totalTimeView!! + leftoverTime(State.PLAYING)
        // With 50000 ms viewed in total and 30000 already reported, this sends 20 s and raises the
        // reported total to 50000.
        val timeViewFromLastPlaybackInfo = totalTimeViewSpan - timeViewSinceLastPlaybackInfoEvent
        // we increase here the value of time from last event because it will be sent
        timeViewSinceLastPlaybackInfoEvent += timeViewFromLastPlaybackInfo
        return MapUtils.mapOf("video_last_time_view", toSeconds(timeViewFromLastPlaybackInfo))
    }

    /**
     * In a PLAYING to PAUSED change, both branches run, so the play span closes and the pause span
     * opens at almost the same moment.
     */
    private fun onStatus(change: ChangeEvents.StateChange<State, State>) {
        stateLast = change.current
        stateLastTs = now()

        if (change.current == State.PLAYING) statePlayingLast = now()
        if (change.previous == State.PLAYING) totalTimeView = totalTimeView!! + now() - statePlayingLast

        if (change.current == State.PAUSED) statePausedLast = now()
        if (change.previous == State.PAUSED) totalTimePaused = totalTimePaused!! + now() - statePausedLast
    }

    /**
     * The state argument is not used; the label comes from the player's error and state. A
     * collected player gives "pause".
     */
    private fun analyticPlayerState(state: State): String {
        val mp = player!!.get()
        return when {
            mp?.error == null -> if (mp?.state == State.PLAYING) {
                "play"
            } else {
                "pause"
            }
            else -> "error"
        }
    }

    /**
     * A start event is only sent when safeToDraw turns true on an enabled, error-free player.
     */
    private fun onSafeToDraw(newValue: Boolean) {
        if (player == null) return

        val service = analyticService ?: return

        if (!newValue) return

        val analytic = service.get()
        if (analytic == null) {
            AppLogger.logError("Missing analytic service")
            return
        }

        if (!isEnabled) {
            AppLogger.logDebug("not enabled, skipping event")
            return
        }

        if (player!!.get() == null) return
        if (player!!.get()!!.error != null) return

        analytic.trackVideoStart(collectData())
    }

    private fun onSeekRequest(newPos: Long) {
        if (player == null) return

        val service = analyticService ?: return

        if (player!!.get() == null) return
        if (!player!!.get()!!.safeToDraw) return

        val analytic = service.get()
        if (analytic == null) {
            AppLogger.logError("Missing analytic service")
            return
        }

        if (!isEnabled) {
            AppLogger.logDebug("not enabled, skipping event")
            return
        }

        // The seek position in milliseconds is rounded to seconds, so 12500 becomes 13.
        analytic.trackVideoSeek(
            collectData(),
            MapUtils.mapOf("video_seek_time", Math.round(newPos / 1_000.toDouble()))
        )
    }

    private fun onPlayRequest() {
        if (player == null) return

        val service = analyticService ?: return

        if (player!!.get() == null) return
        if (!player!!.get()!!.safeToDraw) return
        // A play request while already playing is ignored, so repeated requests do not give
        // duplicate play events; pause requests are handled the same way below.
        if (player!!.get()!!.state == State.PLAYING) return

        val analytic = service.get()
        if (analytic == null) {
            AppLogger.logError("Missing analytic service")
            return
        }

        if (!isEnabled) {
            AppLogger.logDebug("not enabled, skipping event")
            return
        }

        videoTrackingEvent.setValue(Triple("video_play", false, collectData()))
    }

    private fun onPauseRequest() {
        if (player == null) return

        val service = analyticService ?: return

        if (player!!.get() == null) return
        if (!player!!.get()!!.safeToDraw) return
        if (player!!.get()!!.state == State.PAUSED) return

        val analytic = service.get()
        if (analytic == null) {
            AppLogger.logError("Missing analytic service")
            return
        }

        if (!isEnabled) {
            AppLogger.logDebug("not enabled, skipping event")
            return
        }

        videoTrackingEvent.setValue(Triple("video_pause", false, collectData()))
    }

    private fun now(): Long {
        return System.currentTimeMillis()
    }

    /**
     * The fraction is updated even when trackEnabled is false, as reset uses it. For example,
     * 30000 ms reached of 120000 gives 0.25, which sends milestone 0.
     */
    private fun onMaxTimeReach(ms: Long, trackEnabled: Boolean = true) {
        if (player == null) return

        if (analyticService == null) return

        val player = player!!.get() ?: run {
            AppLogger.logError("Missing MediaPlayer instance")
            return
        }

        maxPercentageReach = ms * 1.0 / player.duration

        if (!trackEnabled) return

        // these checks valid only in trackEnabled mode
        if (ms == player.duration) return
        if (player.currentTime == 0L) return

        trackMilestone(maxPercentageReach!!)
    }

    /**
     * Rounds to the nearest second, with halves going up: 1499 ms gives 1 and 1500 ms gives 2.
     */
    private fun toSeconds(ms: Long): Long {
        return Math.round(ms / 1_000.toDouble())
    }
}
