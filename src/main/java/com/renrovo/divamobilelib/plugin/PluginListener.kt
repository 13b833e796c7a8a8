package com.renrovo.divamobilelib.plugin

/** Told when the plugin store's collection, the orientation or one plugin's state changes. */
interface PluginListener {
    fun collectionChanged()
    fun orientationChanged()
    fun pluginChanged(plugin: StatefulPlugin)
}
