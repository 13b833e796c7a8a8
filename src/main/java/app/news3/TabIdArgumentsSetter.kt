/*
 * Writes the tab id into a Bundle under the "tab_id" key.
 */
package app.news3

import android.os.Bundle

class TabIdArgumentsSetter(private val tabId: Long) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putLong("tab_id", tabId)
    }
}
