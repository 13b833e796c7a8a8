/*
 * Property delegate that logs the streaming type and republishes it on streamingTypeChanged
 * whenever it is set to a different value; reassigning the same type produces neither log nor
 * event.
 */
package com.renrovo.divamobilelib.services.providers

import app.defaults.StreamingType
import app.logging4.AppLogger
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class StreamingTypeObserver(
    initialValue: StreamingType,
    private val service: MediaPlayerService
) : ObservableProperty<StreamingType>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: StreamingType, newValue: StreamingType) {
        if (oldValue != newValue) {
            AppLogger.logVerbose("MediaPlayerService - StreamingType: $newValue")
            service.streamingTypeChanged.setValue(newValue)
        }
    }
}
