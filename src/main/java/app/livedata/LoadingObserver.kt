/*
 * LiveData observer that passes non-null values to handle. Type 0 passes any value; any other type
 * first casts the value to the loader event type, so a value of another type fails that cast.
 */
package app.livedata

import androidx.lifecycle.Observer
import app.liveevent.Loader as LoadingEvent

@Suppress("UNCHECKED_CAST")
class LoadingObserver<T>(val type: Int,
                      val handle: (T) -> Unit
) : Observer<Any?> {

    override fun onChanged(argument: Any?) {
        if(type == 0) {
            val value = argument
            if (value != null) {
                handle(value as T)
            }
        }
        else {
            val value = argument as LoadingEvent?
            if (value != null) {
                handle(value as T)
            }
        }
    }

}
