/*
 * Passes an index to GeneralListeners via the hub's forEach, as onTimelineMinDistanceReceived.
 */
package com.renrovo.divacorelib.api.general

import com.renrovo.divacorelib.api.common.ListenerHub

class GeneralNotifier: ListenerHub<GeneralListener>() {
    fun setIndex(index: Int){
        forEach { it.onTimelineMinDistanceReceived(index) }
    }
}
