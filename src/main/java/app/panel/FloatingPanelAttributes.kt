/*
 * Floating panel attributes: an observable position, initially INSIDE_PLAYER_SAFEAREA, that
 * notifies registered listeners when it changes.
 */
package app.panel

import result.PanelPosition

data class FloatingPanelAttributes(
    val position: ObservableValue<PanelPosition> = ObservableValue(PanelPosition.INSIDE_PLAYER_SAFEAREA)
) : PanelAttributes()
