/*
 * Keeps a registry of StatefulPlugin objects keyed by id and forwards lifecycle requests to
 * individual plugins. Adding or removing a plugin calls collectionChanged on the optional
 * listener. Configuration changes are passed to every plugin, and then orientationChanged is sent.
 * Activation and suspension first call authorize; when the result is Unauthorized, the plugin
 * stores the wanted state as pending rather than switching. releasePlugins disposes and clears
 * everything and drops the listener, so a listener has to be set again afterwards.
 */
package com.renrovo.divamobilelib.plugin

import android.content.res.Configuration
import result.AuthResult
import app.status.AvailabilityState

class PluginManager {

    var listener: PluginListener? = null

    /**
     * The map is created on first access, and plugins exposes this same mutable map, so edits made
     * through it do not reach collectionChanged.
     */
    private val _plugins: MutableMap<String, StatefulPlugin> by lazy {
        mutableMapOf<String, StatefulPlugin>()
    }

    val plugins: MutableMap<String, StatefulPlugin>
        get() = _plugins

    private fun notifyCollectionChanged() {
        listener?.collectionChanged()
    }

    fun addPlugin(pluginId: String, plugin: StatefulPlugin) {
        // An existing id is overwritten, and the listener is notified in both cases.
        plugins[pluginId] = plugin
        notifyCollectionChanged()
    }

    fun releasePlugins() {
        if (plugins.size > 0) {
            for (plugin in plugins) {
                plugin.value.dispose()
            }
            plugins.clear()
        }
        listener = null
    }

    /**
     * Returns plugins whose type matches and whose isUsable equals isSupported, so isSupported =
     * false returns only the unusable plugins of that type. Any match that is not a T throws
     * NullPointerException instead of being skipped.
     */
    inline fun <reified T : StatefulPlugin> getPluginsByType(type: PluginType, isSupported: Boolean = true): List<T> {

        val eligiblePlugins = this.plugins.filter { x -> x.value.type == type && x.value.isUsable == isSupported }.values
        val castPlugins = eligiblePlugins.map {
            it as? T ?: throw NullPointerException("Caught a wrong plugin element type for $type")
        }
        return castPlugins
    }

    fun getPlugin(pluginId: String): StatefulPlugin? = plugins[pluginId]

    /**
     * An absent id and a plugin of another type both throw.
     */
    inline fun <reified T : StatefulPlugin> getPluginOfType(pluginId: String): T = plugins[pluginId] as? T
            ?: throw NullPointerException("Caught a wrong plugin element type for $pluginId")

    fun configurationChanged(newConfig: Configuration) {
        plugins.map { it.value.onConfigurationChanged(newConfig) }
        listener?.orientationChanged()
    }

    fun notifyPluginChanged(plugin: StatefulPlugin) {
        listener?.pluginChanged(plugin)
    }

    fun removePlugin(pluginId: String) {
        plugins.remove(pluginId)
        // The listener is notified even when no plugin had this id.
        notifyCollectionChanged()
    }

    fun activatePlugin(pluginId: String) {
        val plugin = getPlugin(pluginId) ?: return
        if (plugin.authorize() is AuthResult.Unauthorized)
            plugin.setPendingState(AvailabilityState.ACTIVE)
        else
            plugin.activate()
    }

    fun stopPlugin(pluginId: String) {
        val plugin = getPlugin(pluginId) ?: return

        // Unlike activation and suspension, stopping does not check authorization.
        plugin.markDisabled()
    }

    fun suspendPlugin(pluginId: String) {
        val plugin = getPlugin(pluginId) ?: return

        if (plugin.authorize() is AuthResult.Unauthorized)
            plugin.setPendingState(AvailabilityState.AVAILABLE)
        else
            plugin.markAvailable()
    }
}
