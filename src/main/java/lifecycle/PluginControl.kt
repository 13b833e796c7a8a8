package lifecycle

import app.panel.PanelAttributes
import app.panel.PanelDefinition

/** What the host app can do with the player's plugins, by id. */
interface PluginControl {
    fun addPlugin(pluginDefinition: PanelDefinition): String
    fun removePlugin(pluginID: String)
    fun stopPlugin(pluginID: String)
    fun activatePlugin(pluginID: String)
    fun suspendPlugin(pluginID: String)
    fun getPluginData(pluginID: String): PanelAttributes?
    fun hasPlugin(pluginID: String): Boolean
}
