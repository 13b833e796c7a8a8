// Members of ViewTask (an R8-merged runnable) that implement the Facebook SDK's time-spent session bookkeeping
// (mode 1); no app code constructs ViewTask for them, and the Facebook SDK in the build does that work. ViewTask.kt
// keeps the fade.
package com.renrovo.divamobilelib.utils
import android.os.Bundle
import app.listeners.RemoteConfigRepository
import app.crash.CrashReporter
import events.EventLogger
import sdk.AppContextHolder
import sdk.SdkStatus
import tracking.ActivityTracker
import tracking.SessionState
import tracking.SessionTimeoutTask
import java.util.concurrent.TimeUnit

    constructor(screen: String?, currentTime: Long) {
        this.mode = 1
        this.screen = screen
        this.timeMillis = currentTime
        view = null
    }

        } else if (this.mode == 1) {
            // Schedules the session timeout and logs the time spent on the screen
            val activityName = screen!!
            // Starts a session at this event's time if none exists, so lastEventTime and save()
            // below have a target.
            if (ActivityTracker.session == null) {
                ActivityTracker.session = SessionState(timeMillis, null)
            }
            ActivityTracker.session?.lastEventTime = timeMillis
            // The timeout is scheduled only when no activity is counted as active. It falls back
            // to 60 seconds when settings are absent.
            if (ActivityTracker.activityCount.get() <= 0) {
                val timeoutTask = SessionTimeoutTask(activityName, timeMillis)
                synchronized(ActivityTracker.scheduleLock) {
                    val settings = RemoteConfigRepository.getSettings(AppContextHolder.getAppId())
                    ActivityTracker.scheduledTask = ActivityTracker.executor.schedule(
                        timeoutTask,
                        (settings?.sessionTimeoutSeconds ?: 60).toLong(),
                        TimeUnit.SECONDS
                    )
                }
            }
            val startTime = ActivityTracker.startTime
            // Whole seconds, truncated: 1,500 ms gives 1. Under 1,000 ms, or an unset start of 0,
            // gives 0, and then nothing is logged.
            val elapsedSeconds = if (startTime > 0L) (timeMillis - startTime) / 1000 else 0L
            val context = AppContextHolder.getContext()
            val appSettings = RemoteConfigRepository.loadSettings(AppContextHolder.getAppId(), false)
            if (appSettings != null && appSettings.timeSpentEnabled && elapsedSeconds > 0L) {
                val logger = EventLogger(context, null)
                val params = Bundle(1)
                params.putCharSequence("fb_aa_time_spent_view_name", activityName)
                val value = elapsedSeconds.toDouble()
                if (SdkStatus.isLoggingEnabled() && !CrashReporter.isCrashing(logger)) {
                    try {
                        logger.logEvent("fb_aa_time_spent_on_view", value, params, false, ActivityTracker.sessionId())
                    } catch (e: Throwable) {
                        // Logging failures go to the crash reporter instead of escaping run().
                        CrashReporter.handleThrowable(logger, e)
                    }
                }
            }
            // Saved whether or not a time-spent event was logged.
            ActivityTracker.session?.save()
