/*
 * Fans multiview commands out to MultiviewListeners via the hub's forEach, mapping each call
 * one-to-one onto a listener callback keyed by instance UUID.
 */
package com.renrovo.divacorelib.api.multiview

import com.renrovo.divacorelib.api.common.ListenerHub
import java.util.UUID

class MultiviewNotifier :ListenerHub<MultiviewListener>() {

    fun updateDivaInstance(divaInstance: UUID, active: Boolean) {
        forEach { it.setDivaInstanceActive(divaInstance, active) }
    }

    fun resetMultiview() {
        forEach { it.reset() }
    }

    fun removeDivaInstance(divaInstance: UUID) {
        forEach { it.removeDivaInstance(divaInstance) }
    }

    fun clearMultiview() {
        forEach { it.clearDivaInstances() }
    }
}
