/*
 * A stream whose values carry no data, so an emission only signals an event, with helpers for
 * callback-style and main-thread handlers.
 */
package com.renrovo.divamobilelib.events

import com.renrovo.divamobilelib.utils.BackgroundExecutor

class UnitEvent : EventStream<Unit>() {
    fun emitUnit() {
        this.setValue(Unit)
    }

    fun emit() = emitUnit()

    fun subscribeCallback(target: Any, handler: Callback) {
        subscribeWith(target, false) {
            handler.invoke()
        }
    }

    fun subscribeOnMain(target: Any, handler: () -> Unit) {
        val h = subscribe(target) {
            BackgroundExecutor.mainHandler.post {
                handler()
            }
        }
        // Replaces the trace recorded in subscribeWith with one taken from this frame.
        LeakTracker.releaseSubscription(h)
        LeakTracker.trackSubscription(h)
    }

    interface Callback {
        fun invoke()
    }
}
