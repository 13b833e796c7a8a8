package analytics

import android.app.Application
import app.navigation3.AnalyticsEvent
import app.navigation3.EventListener
import com.facebook.appevents.AppEventsLogger

/**
 * Forwards each AnalyticsEvent's type to the Facebook app events logger.
 */
class EventForwarder(application: Application) : EventListener {
    val analytics = AppEventsLogger.newLogger(application)

    override fun track(event: AnalyticsEvent) {
        val content = event.type
        analytics.logEvent(content)
    }

}
