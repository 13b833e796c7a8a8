/*
 * Observes for the fragment's view lifecycle, passing only non-null values to the callback through
 * ValueObserver type 0.
 */
package app.livedata

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

@Suppress("UNCHECKED_CAST")
fun<T> LiveData<T>.observeWithFragment(fragment: Fragment, callback: (T) -> Unit) {
    this.observe(fragment.viewLifecycleOwner, ValueObserver(0, callback as (Any) -> Unit))
}
