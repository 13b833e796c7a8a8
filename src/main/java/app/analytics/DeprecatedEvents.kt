/*
 * Keeps analytics filtering state loaded from remote config and drops deprecated events from
 * outgoing event lists. loadDeprecatedEvents parses the config's eventSettings JSON into two
 * shared collections. deprecatedEvents holds names of whole events to drop. deprecatedParams
 * holds, per remaining event, its deprecated parameter names. filterDeprecatedEvents reads only
 * deprecatedEvents, and only while filteringEnabled is true, which starts as false.
 */
package app.analytics

import app.crash.CrashReporter
import app.feed.mapper.AnalyticsEvent
import app.listeners.Digests
import app.listeners.RemoteConfigRepository
import app.ui.carousel.AppContextHolder
import org.json.JSONObject

object DeprecatedEvents {

    @JvmField
    val deprecatedParams = ArrayList<DeprecatedEventEntry>()
    @JvmField
    val deprecatedEvents = HashSet<String>()
    @JvmField
    var filteringEnabled = false

    class DeprecatedEventEntry(eventName: String, paramNames: List<String>) {
        var eventName: String = eventName
        var paramNames: List<String> = paramNames
    }

    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<AnalyticsEvent>) {
        // When CrashReporter reports this class as tracked, the list is returned untouched.
        if (CrashReporter.isTracked(DeprecatedEvents::class.java)) {
            return
        }
        try {
            if (!filteringEnabled) {
                return
            }
            // Removing through the iterator edits the caller's list in place without a
            // ConcurrentModificationException; for example [a, b, a] with deprecatedEvents {a}
            // becomes [b].
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEvents.contains(event.name)) {
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            CrashReporter.reportFailure(DeprecatedEvents::class.java, e)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashReporter.isTracked(this)) {
            return
        }
        try {
            var remoteConfig = RemoteConfigRepository.fetchRemoteConfig(AppContextHolder.get(), false) ?: return
            var events = remoteConfig.eventSettings
            // Null or empty settings return before the clears, so the collections from the
            // previous load stay in effect.
            if (events != null && events.length > 0) {
                var eventsJson = JSONObject(events)
                // Both lists are cleared, so names from earlier loads do not carry over.
                deprecatedParams.clear()
                deprecatedEvents.clear()
                var keys = eventsJson.keys()
                while (keys.hasNext()) {
                    var eventName = keys.next()
                    // getJSONObject throws JSONException when a value is not an object, which
                    // lands in the Exception catch and ends the loop, keeping only entries added
                    // before that key.
                    var eventObj = eventsJson.getJSONObject(eventName)
                    if (eventObj != null) {
                        // optBoolean gives false when the flag is missing, so such events go to
                        // the parameter branch.
                        if (eventObj.optBoolean("is_deprecated_event")) {
                            deprecatedEvents.add(eventName)
                        } else {
                            var deprecatedParamsObj = eventObj.optJSONArray("deprecated_param")
                            var entry = DeprecatedEventEntry(eventName, ArrayList())
                            if (deprecatedParamsObj != null) {
                                entry.paramNames = Digests.toStringList(deprecatedParamsObj)
                            }
                            deprecatedParams.add(entry)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed settings are ignored.
        } catch (e: Throwable) {
            CrashReporter.reportFailure(this, e)
        }
    }
}
