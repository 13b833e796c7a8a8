/*
 * Property delegate that, when set to a different list of caption tracks, logs the new list and
 * pushes it to the service's ccTracksChange; equal values, including repeated nulls, are ignored.
 */
package com.renrovo.divamobilelib.services.providers

import app.logging4.AppLogger
import com.renrovo.divacorelib.player.DivaTextTrack as CCTrack
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CcTracksObserver(
    initialValue: List<CCTrack>?,
    private val service: MediaPlayerService
) : ObservableProperty<List<CCTrack>?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: List<CCTrack>?, newValue: List<CCTrack>?) {
        if (oldValue != newValue) {
            AppLogger.logDebug(newValue)
            service.ccTracksChange.setValue(newValue)
        }
    }
}
