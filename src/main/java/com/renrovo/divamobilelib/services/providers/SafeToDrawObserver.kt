/*
 * Property delegate that publishes each real change of the safe-to-draw flag to safeToDrawChanged.
 * When the flag turns false, it also emits false on videoLoaded.
 */
package com.renrovo.divamobilelib.services.providers

import app.logging4.AppLogger
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SafeToDrawObserver(
    initialValue: Boolean,
    private val service: MediaPlayerService
) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (oldValue != newValue) {
            AppLogger.logDebug("Safe to draw value: $newValue")
            service.safeToDrawChanged.setValue(newValue)
            if (!newValue) {
                service.videoLoaded.emit(false)
            }
        }
    }
}
