/*
 * Bundle writer storing the tab id under tab_id, the key CalendarViewModelFactory reads back.
 */
package app.calendar

import android.os.Bundle

class TabIdArgument(
    private val tabId: Long
) : (Bundle) -> Unit {
    override fun invoke(it: Bundle) {
        it.putLong("tab_id", tabId)
    }
}
