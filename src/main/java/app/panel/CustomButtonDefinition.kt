/*
 * Defines a custom button panel entry whose content lambda builds its view on demand; attributes
 * default to null.
 */
package app.panel

import android.view.View
import plugin.PluginListener

data class CustomButtonDefinition(
    override val analyticID: String,
    val content: () -> View,
    override val lifecycleListener: PluginListener? = null,
    override val attributes: PanelAttributes? = null
) : PanelDefinition(analyticID, attributes, lifecycleListener)
