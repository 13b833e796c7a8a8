/*
 * Keeps the multicam mode flag and the current PlayByPlay, and exposes mode changes through an
 * event channel that is unsubscribed and disposed before the base dispose runs.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divamobilelib.events.EventStream as EventChannel
import com.renrovo.divamobilelib.extensions.observableEvent

import kotlin.properties.Delegates

internal class MulticamService(val resolver: StringResolverService): DivaService() {
    val multicamModeChanged = EventChannel<Boolean>()

    var multicamMode: Boolean by Delegates.observableEvent(false, multicamModeChanged)

    var multicamPbpCurrent: PlayByPlay? = null
    private var videoPatformsPriority: List<String> = emptyList()

    override fun dispose() {
        // Drops this service's own subscription before the channel itself is disposed.
        multicamModeChanged.unsubscribe(this)
        multicamModeChanged.dispose()
        super.dispose()
    }
}
