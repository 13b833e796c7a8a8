/*
 * Calls back only with non-null values and remembers whether any call ever delivered one.
 */
package com.renrovo.divacorelib.utils

class DeliveryFlag {
    var isDelivered: Boolean = false
        private set

    fun <T> deliverIfPresent(o: T?, callback: (T) -> Unit) {
        if (o != null) {
            callback.invoke(o)
            isDelivered = true
        }
    }
}
