package lifecycle

import androidx.fragment.app.Fragment
import app.liveevent.StateHolder

/**
 * Hands each state of [holder] to [onState] and each error to [onError] while the fragment's view
 * lives.
 */
fun <T> subscribeWithLifecycle(fragment: Fragment, holder: StateHolder<T>, onState: (T) -> Unit, onError: (Throwable) -> Unit) {
    holder.state.observe(fragment.viewLifecycleOwner) { onState(it) }
    holder.events.observe(fragment.viewLifecycleOwner) { onError(it) }
}
