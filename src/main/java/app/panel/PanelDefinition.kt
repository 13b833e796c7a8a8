/*
 * Sealed base holding the analytics ID, optional attributes and lifecycle listener, which every
 * panel definition overrides.
 */
package app.panel

import plugin.PluginListener

sealed class PanelDefinition(
    open val analyticID: String,
    open val attributes: PanelAttributes? = null,
    open val lifecycleListener: PluginListener? = null
)
