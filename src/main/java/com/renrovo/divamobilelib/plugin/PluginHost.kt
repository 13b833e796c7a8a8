package com.renrovo.divamobilelib.plugin

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.panel.CustomButtonDefinition
import app.panel.FloatingPanelDefinition
import app.panel.MenuPanelDefinition
import app.panel.PanelAttributes
import app.panel.PanelDefinition
import result.AuthResult

open class PluginHost {
    val pluginStore = PluginManager()
    // The store and the listeners' list under the names the menu service reads them by.
    val registry: PluginManager get() = pluginStore
    val signal: PluginSignal get() = PluginSignal(listeners)
    // Each plugin's change as an event the engine hands to the player's listener, and the current video's metadata
    // (on a new video every plugin is told it changed, so each re-checks its state).
    val events: PluginEvents = PluginEvents()
    var videoMetadata: com.renrovo.divacorelib.models.VideoMetadataClean? = null
        private set

    fun receiveVideoMetadata(videoMetadata: com.renrovo.divacorelib.models.VideoMetadataClean?) {
        this.videoMetadata = videoMetadata
        pluginStore.plugins.values.toList().forEach { pluginStore.notifyPluginChanged(it) }
    }
    /**
     * The list is created on first use.
     */
    val listeners: UniqueList<PluginListener> by lazy { UniqueList<PluginListener>() }

    var stateResolver: ((StatefulPlugin) -> AuthResult)? = null
    var pluginListener: ((StatefulPlugin) -> Unit)? = null

    init {
        // forwards the store's events to all registered listeners
        pluginStore.listener = object : PluginListener {
            override fun collectionChanged() {
                listeners.getItems().forEach { it.collectionChanged() }
            }

            override fun orientationChanged() {
                listeners.getItems().forEach { it.orientationChanged() }
            }
            override fun pluginChanged(plugin: StatefulPlugin) {
                listeners.getItems().forEach { it.pluginChanged(plugin) }
                events.fire(plugin)
            }
        }
    }
    fun postToMainThread(callback: (() -> Unit)) {
        // This always posts, even from the main thread, so the callback never runs inline.
        Handler(Looper.getMainLooper()).post { callback() }
    }

    fun reset() {
        // Plugins are released while listeners are still registered.
        pluginStore.releasePlugins()
        listeners.clear()
    }

    // Disposing the host releases its plugins and listeners, as reset does.
    fun dispose() = reset()

    fun findPluginData(pluginID: String): PanelAttributes? {
        return pluginStore.getPlugin(pluginID)?.getDefinition()?.attributes
    }

    fun notifyConfigurationChanged(newConfig: Configuration) {
        pluginStore.configurationChanged(newConfig)
    }

    fun addPlugin(pluginDefinition: PanelDefinition, uuid: String) {
        val p:StatefulPlugin = when (pluginDefinition) {
            is FloatingPanelDefinition -> { Log.d("DivaPlugins", "addPlugin FloatingPanelDefinition found")
                FloatingPanelPlugin(uuid, PluginType.FLOATING_PANEL, pluginDefinition)
            }
            is MenuPanelDefinition -> { Log.d("DivaPlugins", "addPlugin MenuPanelDefinition found")
                MenuPanelPlugin(uuid, PluginType.MENU_PANEL, pluginDefinition)
            }
            is CustomButtonDefinition -> { Log.d("DivaPlugins", "addPlugin CustomButtonDefinition found")
                PassivePlugin(uuid, PluginType.CUSTOM_BUTTON, pluginDefinition)
            }
        }
        // State changes are routed through the store so registered listeners get pluginChanged.
        p.stateListener = {
            pluginStore.notifyPluginChanged(p)
        }

        // Callbacks are taken as they are at add time; plugins added earlier keep whatever they
        // had.
        pluginListener?.also(p::setEventCallback)
        stateResolver?.also(p::setAuthorizationCallback)

        // Activation happens before the plugin is in the store, so anything it triggers
        // synchronously cannot find it by id yet.
        p.activate()
        pluginStore.addPlugin(uuid, p)
    }

}

/** The host's listeners as the menu service adds and removes its listener (each once). */
class PluginSignal(private val listeners: UniqueList<PluginListener>) {
    fun addListener(listener: PluginListener) = listeners.addUnique(listener)
    fun removeListener(listener: PluginListener) = listeners.remove(listener)
}

/** The plugins' changes, as the engine listens to them. */
class PluginEvents {
    private val listeners = mutableListOf<(StatefulPlugin) -> Unit>()
    fun addListener(listener: (StatefulPlugin) -> Unit) { listeners.add(listener) }
    fun fire(plugin: StatefulPlugin) = listeners.toList().forEach { it(plugin) }
}
