/*
 * Property delegate that publishes a new error, or null when cleared, to the service's
 * errorChanged; setting an equal value publishes nothing.
 */
package com.renrovo.divamobilelib.services.providers

import app.error3.BaseDataException
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ErrorObserver(
    initialValue: BaseDataException?,
    private val service: MediaPlayerService
) : ObservableProperty<BaseDataException?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: BaseDataException?, newValue: BaseDataException?) {
        if (oldValue != newValue) {
            service.errorChanged.setValue(newValue)
        }
    }
}
