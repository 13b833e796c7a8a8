/*
 * Property delegate that holds its value only through a weak reference, so reads can return null.
 */
package com.renrovo.divamobilelib.utils

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class WeakDelegate<T>(_value: WeakReference<T>) {
    private var _value: WeakReference<T> = _value

    /**
     * Returns null once the referent is collected; setValue wraps each new value in a fresh
     * reference.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return _value.get()
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        _value = WeakReference<T>(value)
    }
}
