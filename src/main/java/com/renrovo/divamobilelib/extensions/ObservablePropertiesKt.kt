/*
 * Builds a property delegate that copies changes into an EventStream and puts the initial value
 * into the stream when the delegate is created.
 */
package com.renrovo.divamobilelib.extensions

import com.renrovo.divamobilelib.events.EventStream
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> Delegates.observableEvent(
        initialValue: T,
        event: EventStream<T>,
        onChange: (KProperty<*>, T, T) -> Unit = { _, _, _ -> }
): ReadWriteProperty<Any?, T> {
    event.value = initialValue
    return object : ObservableProperty<T>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            onChange(property, oldValue, newValue)
            // onChange runs on every assignment, but the stream is written only when the new value
            // differs from the old one.
            if(oldValue != newValue) event.value = newValue
        }
    }
}
