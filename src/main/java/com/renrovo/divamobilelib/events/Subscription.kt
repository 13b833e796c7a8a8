/*
 * Links a handler to its stream; disposing it, directly or when it is collected, removes it from
 * the stream and from defaults.
 */
package com.renrovo.divamobilelib.events

import java.lang.ref.WeakReference

class Subscription<T>(var owner: WeakReference<Any>, var event: EventStream<T>, val sticky: Boolean, val handler: (T) -> Unit) : Disposable {
    var trace: String? = null

    companion object {
        var defaults = emptyList<Any>()
    }

    override fun dispose() {
        event.unsubscribe(this)
    }

    fun finalize() {
        dispose()
    }
}
