/*
 * Writes tabId under "tab_id", the key HomeVideoViewModelFactory reads.
 */
package home.video

import android.os.Bundle

class TabIdArgumentSetter(private val tabId: Long) : (Bundle) -> Unit {
    override fun invoke(b: Bundle) {
        b.putLong("tab_id", tabId)
    }
}
