package app.telemetry

import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/** A [MutableLiveData] that delivers each newly set value to a single observer only once. */
class SingleLiveEvent<T>: MutableLiveData<T>() {
  val pending: AtomicBoolean = AtomicBoolean(false)

  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    // This only warns. Extra observers are still registered, but the first one to see a value
    // clears pending for the rest.
    if (hasActiveObservers()) {
      Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
    }

    // Wrap the observer so it is only called while a value is pending.
    super.observe(
      owner,
      ForwardingObserver(
        0,
        this,
        observer
      )
    )
  }

  override fun setValue(value: T?) {
    // pending is set before super.setValue, so the dispatch inside it finds the flag already true.
    pending.set(true)
    super.setValue(value)
  }
}
