package app.navigation3

import com.facebook.appevents.AppEventsConstants

/**
 * App events; type is the Facebook standard event name.
 */
enum class AnalyticsEvent(val type: String) {
    PURCHASE(AppEventsConstants.EVENT_NAME_PURCHASED),
    RATE(AppEventsConstants.EVENT_NAME_RATED),
}
