/*
 * LiveData that hands each value to one observer only. setValue raises the shared handled flag,
 * and each observer is wrapped so the first delivery lowers it.
 */
package app.liveevent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T>: MutableLiveData<T>() {
    val handled = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Adding an observer while another is active logs a Timber warning, since only one of them
        // will get each value.
        if (hasActiveObservers()) {
            val args = arrayOfNulls<Any>(0)
            timber.log.Timber.w(null, *args)
        }

        super.observe(owner, EventObserverWrapper(this, observer))
    }

    /**
     * LiveData's postValue also ends in setValue on the main thread, so posted values raise the
     * flag too.
     */
    override fun setValue(value: T?) {
        handled.set(true)
        super.setValue(value)
    }
}
