/*
 * Defines a titled menu panel: content builds its body, and the optional launcherButton builds a
 * launcher view from the attributes it receives.
 */
package app.panel

import android.view.View
import plugin.PluginListener

data class MenuPanelDefinition(
    override val analyticID: String,
    val title: String,
    val content: () -> View,
    val launcherButton: ((attributes: PanelAttributes?) -> View)? = null,
    override val lifecycleListener: PluginListener? = null,
    override val attributes: PanelAttributes? = null
) : PanelDefinition(analyticID, attributes, lifecycleListener)
