/*
 * Receives multiview instance updates keyed by UUID; every callback has an empty default, so
 * implementers override only what they need.
 */
package com.renrovo.divacorelib.api.multiview

import com.renrovo.divacorelib.api.common.DivaListener
import java.util.UUID

interface MultiviewListener: DivaListener {
    fun removeDivaInstance(divaInstance: UUID) { }
    fun setDivaInstanceActive(divaInstance: UUID, active: Boolean) { }
    fun clearDivaInstances() { }
    fun reset() { }
}
