package app.livedata

import androidx.lifecycle.Observer
import liveevent.LoadingEvent

class LoadingObserver(val type: Int,
                      val handle: (Any) -> Unit
) : Observer<Any?> {

    /**
     * Type 0 passes any non-null value; other types cast to LoadingEvent first.
     */
    override fun onChanged(argument: Any?) {
        if(type == 0) {
            val value = argument
            if (value != null) {
                handle(value)
            }
        }
        else {
            val value = argument as LoadingEvent?
            if (value != null) {
                handle(value)
            }
        }
    }

}
