/*
 * A Bundle callback that stores the given tab id under "tab_id", the key PromoFragment reads.
 */
package wb

import android.os.Bundle

class TabIdArgumentSetter(
    private val tabId: Long
) : (Bundle) -> Unit {

    override fun invoke(args: Bundle) {
        args.putLong("tab_id", tabId)
    }

}
