/*
 * Keeps a list of GeneralListener objects and passes the timeline icons' minimum distance to each
 * of them and then to UIService. The generalCallback hub is stored but not read in this class.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divacorelib.api.common.ListenerHub
import com.renrovo.divacorelib.api.general.GeneralListener

class GeneralApiService(private val generalCallback: ListenerHub<GeneralListener>?, private val uiService: UIService) : DivaService() {

    /**
     * Keeps registration order, and each listener appears at most once.
     */
    private val callbackListenerList:  MutableList<GeneralListener> = mutableListOf()

    //#region Lifetime
    override fun dispose() {
        // iterate over a copy, unregisterListener removes from the list
        callbackListenerList.toList().forEach { el -> unregisterListener(el) }
        super.dispose()
    }
    //#endregion

    fun setTimelineIconsMinDistance(minDistance: Int) {
        // Listeners hear the new distance before uiService is updated.
        callbackListenerList.forEach { it.onTimelineMinDistanceReceived(minDistance) }
        uiService.timelineMinDistance = minDistance
    }

    fun registerListener(listener: GeneralListener) {
        if (callbackListenerList.contains(listener)) {
            // Registering an existing listener again moves it to the end, so it is notified last.
            callbackListenerList.remove(listener)
        }
        callbackListenerList.add(listener)
    }

    fun unregisterListener(listener: GeneralListener) {
        if (callbackListenerList.contains(listener)) {
            callbackListenerList.remove(listener)
        }
    }
}
