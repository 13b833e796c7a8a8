/*
 * Sends one analytics event through the callback at most once until reset: singleTrack fires on
 * its first call only, and trackAfter fires only once the given previous event has been tracked.
 * Each passes the key, the interactive flag and the arguments.
 */
package com.renrovo.divamobilelib.services

class AnalyticTrackEvent(
    val key: String,
    val interactive: Boolean
){
    var tracked = false
        private set

    fun singleTrack(
        eventArguments: Array<Map<String, Any?>>,
        callback: (key: String, analyticsEventType: Boolean, eventArguments: Array<Map<String, Any?>>) -> Unit) {
        if (tracked) return
        tracked = true
        callback(key, interactive, eventArguments)
    }

    fun trackAfter(
        previousEvent: AnalyticTrackEvent,
        eventArguments: Array<Map<String, Any?>>,
        callback: (key: String, analyticsEventType: Boolean, eventArguments: Array<Map<String, Any?>>) -> Unit) {
        if (tracked || !previousEvent.tracked) return
        tracked = true
        callback(key, interactive, eventArguments)
    }

    fun reset() {
        tracked = false
    }
}
