/*
 * Exposes plugin control to callers: each change to the store is posted to the main thread, while
 * lookups read the store at once.
 */
package com.renrovo.divamobilelib.plugin

import lifecycle.PluginControl
import app.panel.PanelDefinition
import result.AuthResult
import java.util.UUID

class PluginController : PluginHost(), PluginControl {
    override fun removePlugin(pluginID: String) {
        postToMainThread { pluginStore.removePlugin(pluginID) }
    }

    override fun stopPlugin(pluginID: String) {
        postToMainThread { pluginStore.stopPlugin(pluginID) }
    }

    override fun activatePlugin(pluginID: String) {
        postToMainThread { pluginStore.activatePlugin(pluginID) }
    }

    override fun suspendPlugin(pluginID: String) {
        postToMainThread { pluginStore.suspendPlugin(pluginID) }
    }

    override fun getPluginData(pluginID: String) = findPluginData(pluginID)

    override fun hasPlugin(pluginID: String) = pluginStore.getPlugin(pluginID) != null

    override fun addPlugin(pluginDefinition: PanelDefinition): String {
        // The id is returned before the posted add runs, so hasPlugin can still be false for it
        // right after this call.
        val id = UUID.randomUUID().toString()
        postToMainThread { addPlugin(pluginDefinition, id) }
        return id
    }

    /**
     * Replaces any earlier resolver; PluginHost.addPlugin hands it only to plugins added
     * afterwards, so existing plugins keep theirs.
     */
    fun registerStateResolver(callback: (StatefulPlugin) -> AuthResult) {
        stateResolver = callback
    }

    fun registerPluginListener(callback: (StatefulPlugin) -> Unit) {
        pluginListener = callback
    }
}
