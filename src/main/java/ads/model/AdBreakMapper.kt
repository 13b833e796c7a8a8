/*
 * Turns an avail-based tracking response into a TrackerResponse, converting second-based times to
 * milliseconds and ordering each ad's tracking events. toAdPlaylist first stamps every avail with
 * a random id, then maps avails to ad breaks, ads to AdEvent2 and tracking events to Event,
 * carrying that id into every payload. One AtomicInteger per avail numbers its events in input
 * order, before sorting.
 */
package ads.model

import com.renrovo.divacorelib.utils.DateParser
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

// Sort order of tracking events within an ad; unknown event types go last.
val order = listOf(
    "start",
    "impression",
    "firstQuartile",
    "midpoint",
    "thirdQuartile",
    "complete"
)

fun TrackingUrlMediaTaylorResponse.toAdPlaylist(): TrackerResponse {
    // An empty availability start string yields null without a parse attempt.
    val adAvailsStartTime = if (this.dashAvailabilityStartTime.isNotEmpty())  DateParser.parseIso(dashAvailabilityStartTime, Date()) else null
    val avails = this.avails
    // Every avail gets a fresh random id before it is mapped.
    avails.forEach {
        val availID = UUID.randomUUID().toString()
        // The ids are written into the avails themselves and must be set before toAdBreaks reads
        // availID; each call gives the same response new ids.
        it.availID = availID
    }
    return TrackerResponse(
        adBreaks = avails.toAdBreaks(),
        dashAvailabilityStartTime = adAvailsStartTime
    )
}

fun List<Avail>.toAdBreaks() = this.map { it.toAdBreak(AtomicInteger(0)) }

fun Avail.toAdBreak(absolutePosition: AtomicInteger): AdBreak {
    // Seconds become milliseconds by truncating toward zero, so 12.3456 s gives 12345. The end is
    // truncated from the summed value and can exceed start plus duration: start 1.0004 s and
    // length 0.0008 s give 1000 and 0 but an end of 1001.
    return AdBreak(
        id = this.availID,
        startTime = (this.startTimeInSeconds * 1000).toLong(),
        endTime = ((this.startTimeInSeconds * 1000)  + (this.durationInSeconds * 1000)).toLong(),
        duration = (this.durationInSeconds * 1000).toLong(),
        adBreakAds = this.ads.toAds(absolutePosition, this.availID)
    )
}

fun List<Ad>.toAds(absolutePosition: AtomicInteger, availID: String) = this.map { ad -> ad.toAd(absolutePosition, availID) }

fun Ad.toAd(
    absolutePosition: AtomicInteger,
    availID: String
): AdEvent2 {
    val trackingEvents = this.trackingEvents.toTrackingEvents(absolutePosition, availID, this)
    // Events sort by their place in order, unknown names last; sortedWith is stable, so unknown
    // events keep input order. Indices are assigned before sorting, so complete then start,
    // numbered 0 and 1, end up as start (1), complete (0).
    return AdEvent2(
        id = this.adId,
        startTime = (this.startTimeInSeconds * 1000).toLong(),
        endTime = ((this.startTimeInSeconds * 1000) + (this.durationInSeconds * 1000)).toLong(),
        duration = (this.durationInSeconds * 1000).toLong(),
        events =  trackingEvents?.sortedWith { o1, o2 ->
            val index1 = order.indexOf(o1.name).takeIf { it != -1 } ?: Int.MAX_VALUE
            val index2 = order.indexOf(o2.name).takeIf { it != -1 } ?: Int.MAX_VALUE
            index1.compareTo(index2)
        }
    )
}

fun List<TrackingEvent>.toTrackingEvents(
    absolutePosition: AtomicInteger,
    adBreakId: String,
    adEvents: Ad,
): List<Event> {
    return this.map {
        // The ad's duration goes before its start time, matching toTrackingEvent's parameter
        // order.
        it.toTrackingEvent(absolutePosition.getAndIncrement(),
            adBreakId,
            adEvents.adId,
            (adEvents.durationInSeconds * 1000).toLong(),
            (adEvents.startTimeInSeconds * 1000).toLong(),
            adEvents.adVerifications)
    }
}

fun TrackingEvent.toTrackingEvent(
    index: Int,
    adBreakId: String,
    adId: String,
    duration: Long,
    startTime: Long,
    adVerifications: List<AdVerification>?
): Event {
    // The seconds values in the payload are this tracking event's own fields, while duration and
    // startTime are the ad's milliseconds.
    return Event(
        index = index,
        name = this.eventType,
        startTimeMS = (this.startTimeInSeconds * 1000).toLong(),
        payload = this.buildEventParams(
            adBreakId,
            adId,
            duration,
            durationInSeconds,
            startTimeInSeconds,
            startTime,
            adVerifications
        )
    )
}

/**
 * The durationInSeconds and startTimeInSeconds parameters shadow the receiver's fields, which the
 * beacon keys reach through this; beaconDuration stays a Double.
 */
fun TrackingEvent.buildEventParams(
    adBreakId: String,
    adId: String,
    duration: Long,
    durationInSeconds: Double,
    startTimeInSeconds: Double,
    startTime: Long,
    adVerifications: List<AdVerification>?
): HashMap<String, Any?> =
    hashMapOf(
        Pair("adBreakId", adBreakId),
        Pair("id", adId),
        Pair("duration", duration),
        Pair("durationInSeconds", durationInSeconds),
        Pair("startTime", startTime),
        Pair("startTimeInSeconds", startTimeInSeconds),
        Pair("beaconUrls", beaconUrls),
        Pair("beaconDuration", this.durationInSeconds*1000),
        Pair("beaconDurationInSeconds", this.durationInSeconds),
        Pair("beaconStartTime", this.startTime),
        Pair("beaconStartTimeInSeconds", this.startTimeInSeconds),
        Pair("beaconEventId", eventId),
        Pair("beaconEventType", eventType),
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
