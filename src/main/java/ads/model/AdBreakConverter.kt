/*
 * Converts a parsed tracking response into a TrackerResponse, copying break, ad and event times as
 * given and deriving each end time as start plus duration. Data moves down one chain: breaks map
 * to AdBreak, their ads to AdEvent2 and each ad's tracking events to Event. An AtomicInteger made
 * per break is threaded through that chain to number events, and the last step packs break, ad and
 * event fields into a string-keyed payload map.
 */
package ads.model

import android.util.Range
import java.util.concurrent.atomic.AtomicInteger

/**
 * android.util.Range rejects a start greater than its end, so a malformed data range makes this
 * conversion throw.
 */
fun TrackingUrlHarmonyResponse.toAdPlaylist(): TrackerResponse {
    return TrackerResponse(
        adBreaks = this.adBreaks.toAdBreaks(),
        dataRange = Range(this.dataRange.start, this.dataRange.end)
    )
}

fun List<AdBreaks>.toAdBreaks(): List<AdBreak> {
    return this.map {
        // Tracking event positions are counted per ad break.
        val absolutePosition = AtomicInteger(0)
        AdBreak(
            it.id,
            it.startTime,
            (it.startTime + it.duration),
            it.duration,
            it.ads.toAds(absolutePosition, it.id))
    }
}

fun List<Ads>.toAds(
    absolutePosition: AtomicInteger,
    adBreakId: String
): List<AdEvent2> {
    return this.map {
        // A null trackingEvents list gives the ad null events and takes no index from the shared
        // counter.
        AdEvent2(
            it.id,
            it.startTime,
            (it.startTime + it.duration),
            it.duration,
            it.trackingEvents?.toTrackingEvents(absolutePosition, adBreakId, it)
        )
    }
}

fun List<TrackingEvents>.toTrackingEvents(
    absolutePosition: AtomicInteger,
    adBreakId: String,
    adEvents: Ads,
): List<Event> {
    return this.map {
        // getAndIncrement hands out the current value and then advances it, so indices follow list
        // order and run on across the ads of one break: ads with three and two events get 0, 1, 2
        // and then 3, 4.
        it.toTrackingEvent(absolutePosition.getAndIncrement(),
            adBreakId,
            adEvents.id,
            adEvents.startTime,
            adEvents.duration,
            adEvents.clickThrough,
            adEvents.clickTracking,
            adEvents.adVerifications)
    }
}

fun TrackingEvents.toTrackingEvent(
    index: Int,
    adBreakId: String,
    id: String,
    startTime: Long,
    duration: Long,
    clickThrough: String?,
    clickTracking: String?,
    adVerifications: List<AdVerification>?
): Event {
    return Event(
        index = index,
        name = this.event,
        startTimeMS = this.startTime,
        payload = this.buildEventParams(
            adBreakId,
            id,
            startTime,
            duration,
            clickThrough,
            clickTracking,
            adVerifications
        )
    )
}

/**
 * The payload mixes ad-level values (startTime, duration, and startEndTime as ad start plus
 * duration) with the event's own beacon timings. listAdVerifications is null when the ad has none,
 * and otherwise holds each verification and each of its JavaScript resources as lists of key/value
 * pairs rather than maps.
 */
fun TrackingEvents.buildEventParams(
    adBreakId: String,
    id: String,
    startTime: Long,
    duration: Long,
    clickThrough: String?,
    clickTracking: String?,
    adVerifications: List<AdVerification>?
): HashMap<String, Any?> =
    hashMapOf(
        Pair("adBreakId", adBreakId),
        Pair("id", id),
        Pair("clickThrough", clickThrough),
        Pair("clickTracking", clickTracking),
        Pair("startTime", startTime),
        Pair("startEndTime", (startTime + duration)),
        Pair("duration", duration),
        Pair("beaconEvent", event),
        Pair("beaconStartTime", this.startTime),
        Pair("beaconEndTime", (this.startTime + this.duration)),
        Pair("beaconDuration", this.duration),
        Pair("beaconSignalingUrls", signalingUrls),
        Pair("listAdVerifications", adVerifications?.map {
            listOf(
                Pair("vendor", it.vendor),
                Pair("verificationParameters", it.verificationParameters),
                Pair("javaScriptResource", it.javaScriptResource.map {
                    listOf(
                        Pair("apiFramework", it.apiFramework),
                        Pair("browserOptional", it.browserOptional),
                        Pair("uri", it.uri)
                    )
                })
            )
        }),
    )
