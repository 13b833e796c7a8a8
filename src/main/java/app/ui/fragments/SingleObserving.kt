package app.ui.fragments

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Single

/** Subscribes for [owner]'s lifetime: the subscription is disposed when [owner] is destroyed. */
fun <T : Any> Single<T>.observeNonNull(owner: LifecycleOwner, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
    val disposable = subscribe(onSuccess, onError)
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = disposable.dispose()
    })
}
