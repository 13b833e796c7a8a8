package analytics

import android.app.Application
import app.crash.CrashReporter
import app.navigation3.AnalyticsEvent
import app.navigation3.EventListener
import app.analytics.FirebaseWrapper

/**
 * Forwards each AnalyticsEvent's type to the wrapper's logger.
 */
class EventForwarder(application: Application) : EventListener {
    val analytics = FirebaseWrapper(application)

    override fun track(event: AnalyticsEvent) {
        val content = event.type
        val logger = analytics.logger

        // Logging is skipped while CrashReporter tracks the logger. Failures are reported and
        // never reach the caller.
        if (!CrashReporter.isTracked(logger)) {
            try {
                logger.logEvent(null, content)
            } catch (e: Throwable) {
                CrashReporter.reportFailure(logger, e)
            }
        }
    }

}
