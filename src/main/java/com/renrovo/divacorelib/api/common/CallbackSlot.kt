/*
 * Holds at most one callback; setting replaces it, and invoking while cleared does nothing.
 */
package com.renrovo.divacorelib.api.common

class CallbackSlot<T> {
    private var callback: ((T) -> Unit)? = null

    fun clearCallback() {
        callback = null
    }

    fun invokeCallback(param: T) {
        callback?.invoke(param)
    }

    fun setCallback(callback: (T) -> Unit) {
        this.callback = callback
    }
}
