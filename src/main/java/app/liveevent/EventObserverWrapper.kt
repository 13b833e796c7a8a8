/*
 * Forwards a value only while the event's handled flag is set, clearing it atomically so at most
 * one observer gets each value.
 */
package app.liveevent

import androidx.lifecycle.Observer

class EventObserverWrapper<T>(

        private val event: SingleLiveEvent<T>,

        private val observer: Observer<in T>

) : Observer<T> {

    override fun onChanged(value: T) {
        if (event.handled.compareAndSet(true, false))
            observer.onChanged(value)
    }
}
