/*
 * Defines a floating panel whose content lambda builds its view from a given container view.
 */
package app.panel

import android.view.View
import plugin.PluginListener

/**
 * The default attributes are built per call, so each definition that omits them gets its own
 * position ObservableValue.
 */
data class FloatingPanelDefinition(
    override val analyticID: String,
    val content: (container: View) -> View,
    override val lifecycleListener: PluginListener? = null,
    override val attributes: PanelAttributes? = FloatingPanelAttributes(),
) : PanelDefinition(analyticID, attributes, lifecycleListener)
