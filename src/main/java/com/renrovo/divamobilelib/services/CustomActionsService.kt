/*
 * Keeps a list of listeners and passes each action response to all of them, and createResponse
 * wraps an action id together with the current video metadata.
 */
package com.renrovo.divamobilelib.services

import app.videoaction.ActionResponse
import app.videoaction.VideoAction
import com.renrovo.divacorelib.domain.shared.TemplateTags
import app.logging4.AppLogger

class CustomActionsService(val stringResolver: TemplateTags, val videometaDataService: VideoMetadataService) : DivaService() {
    fun interface Listener {
        fun receive(payload: ActionResponse)
    }

    val listeners = ArrayList<Listener>()

    fun createResponse(actionId: String): ActionResponse? {
        // Returns null while no video metadata is loaded, so callers must handle a missing
        // response.
        return videometaDataService.videoMetadata?.let {
            val action = VideoAction(actionId, it)
            ActionResponse(action)
        }
    }

    fun dispatch(payload: ActionResponse) {
        // A listener that throws is logged and skipped, so the remaining listeners still receive
        // the payload.
        for (l in this.listeners) {
            try {
                l.receive(payload)
            } catch (ex: Exception) {
                AppLogger.logError("Error invoking $l.receive ${payload}")
            }
        }
    }

    private fun addToParamsIfNotNull(params: HashMap<String, Any>, key: String, value: String?) {
        if (value != null) {
            params[key] = value
        }
    }

    fun addListener(listener: Listener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        this.listeners.remove(listener)
    }

    override fun dispose() {
        this.listeners.removeAll(this.listeners)
        super.dispose()
    }
}
