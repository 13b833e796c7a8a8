/*
 * Bundles a state LiveData, a SingleLiveEvent for errors and a LiveData of loaders. load and post
 * use postValue, so they can be called from background threads.
 */
package app.liveevent

import androidx.lifecycle.MutableLiveData

open class StateHolder<T>(initialState: Any?) {

    open val state = MutableLiveData<T>()
    val events = SingleLiveEvent<Throwable>()
    val loaders = MutableLiveData<Loader>()

    fun load(loader: Loader) {
        loaders.postValue(loader)
    }

    fun post(value: T) {
        state.postValue(value)
    }
}
