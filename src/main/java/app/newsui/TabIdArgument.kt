/*
 * Writes the stored tab id into a Bundle under the key "tab_id".
 */
package app.newsui

import android.os.Bundle

class TabIdArgument(val tabId: Long) : Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putLong("tab_id", tabId)
    }
}
