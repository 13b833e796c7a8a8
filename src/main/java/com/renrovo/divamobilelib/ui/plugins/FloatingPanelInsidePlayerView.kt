package com.renrovo.divamobilelib.ui.plugins

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.panel.FloatingPanelAttributes
import app.panel.ObservableValue
import androidx.core.view.children
import com.renrovo.divamobilelib.plugin.FloatingPanelPlugin
import com.renrovo.divamobilelib.plugin.PluginController
import com.renrovo.divamobilelib.plugin.PluginListener
import com.renrovo.divamobilelib.plugin.PluginType
import com.renrovo.divamobilelib.plugin.StatefulPlugin
import com.renrovo.divamobilelib.ui.ModularConstraintLayout
import com.renrovo.divamobilelib.utils.ServiceLocator
import result.PanelPosition

/**
 * A view group that hosts the views of floating panel plugins.
 *
 * Observes the [FloatingPanelPlugin] instances of the plugin manager, adding their views
 * when their position matches [position] and removing them when they are disabled.
 */
open class FloatingPanelInsidePlayerView : ModularConstraintLayout {

    // region Plugin infrastructure

    private val pluginListener = object : PluginListener {
        override fun pluginChanged(plugin: StatefulPlugin) {
            // Non-floating plugins are ignored; a disabled one loses its views, otherwise only its
            // own view is rebuilt.
            val floatingPlugin = plugin as? FloatingPanelPlugin ?: return
            if (plugin.isDisabled) {
                removePluginViews(floatingPlugin)
            } else {
                refresh(floatingPlugin.pluginId)
            }
        }

        override fun collectionChanged() {
            // Position listeners are attached before the full rebuild.
            observeFloatingPlugins()
            refresh()
        }

        override fun orientationChanged() {}
    }

    private val positionListener = object : ObservableValue.ValueListener<PanelPosition> {
        override fun onChanging(oldValue: PanelPosition, newValue: PanelPosition) {}
        // A plugin changing position may enter or leave this view, so everything is rebuilt.
        override fun onChanged(oldValue: PanelPosition, newValue: PanelPosition) {
            refresh()
        }
    }

    // endregion

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /** The panel position that this view is responsible for rendering. */
    open val position: PanelPosition
        get() = PanelPosition.INSIDE_PLAYER
    private var pluginManager: PluginController? = null

    // region ModularView lifecycle

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)
        pluginManager = modulesProvider.fragment.pluginManager
        pluginManager?.listeners?.addUnique(pluginListener)
        observeFloatingPlugins()
    }

    override fun clearDisposables() {
        // Both listeners are unregistered before the parent clears its state, mirroring the
        // registration when modules are set.
        pluginManager?.listeners?.remove(pluginListener)
        pluginManager?.pluginStore?.plugins?.values?.filterIsInstance<FloatingPanelPlugin>()?.forEach {
            (it.getDefinition().attributes as? FloatingPanelAttributes)?.position?.removeListener(positionListener)
        }
        super.clearDisposables()
    }

    // endregion

    private fun observeFloatingPlugins() {
        val plugins = pluginManager?.pluginStore?.plugins?.values
            ?.filter { it.type == PluginType.FLOATING_PANEL }
            ?.filterIsInstance<FloatingPanelPlugin>()
            ?: return

        plugins.forEach { plugin ->
            val attrs = plugin.getDefinition().attributes as? FloatingPanelAttributes ?: return
            attrs.position.addListener(positionListener)
        }
    }

    /**
     * Refresh the set of rendered plugin views.
     *
     * @param pluginId If non-null, only the view of this specific plugin is (re-)added.
     *                 If null, all views are cleared and re-created from available plugins.
     */
    private fun refresh(pluginId: String? = null) {
        if (pluginId != null) {
            val plugin = pluginManager?.pluginStore?.plugins?.get(pluginId) as? FloatingPanelPlugin
            // An unknown or non-floating id is ignored; addPluginView updates visibility itself.
            if (plugin != null) {
                addPluginView(plugin)
            }
            return
        }

        // Views of plugins that are no longer active or no longer match the position disappear
        // here.
        removeAllViews()

        pluginManager?.pluginStore?.plugins?.values
            ?.filter { it.type == PluginType.FLOATING_PANEL && it.isActive }
            ?.filterIsInstance<FloatingPanelPlugin>()
            ?.forEach { plugin -> addPluginView(plugin) }

        // Also covers the case where nothing was added, hiding the empty panel.
        updateVisibility()
    }

    private fun addPluginView(plugin: FloatingPanelPlugin) {
        val attrs = plugin.getDefinition().attributes as? FloatingPanelAttributes ?: return

        // Only render plugins whose position matches this view's position
        if (attrs.position.value != position) return

        // Remove previous views for this plugin before adding a new one
        children.toList()
            .filter { it.tag == plugin.pluginId }
            .forEach { removeView(it) }

        val newView = plugin.getDefinition().content(this)
        // The factory may return a view that is still attached elsewhere, and addView throws if
        // the child already has a parent.
        if (newView.parent != null) {
            (newView.parent as ViewGroup).removeView(newView)
        }
        // The plugin id in the tag is how later adds and removals find this plugin's views.
        newView.tag = plugin.pluginId
        addView(newView)
        updateVisibility()
    }

    private fun removePluginViews(plugin: FloatingPanelPlugin) {
        children.toList()
            .filter { it.tag == plugin.pluginId }
            .forEach { removeView(it) }
        updateVisibility()
    }

    private fun updateVisibility() {
        // GONE rather than INVISIBLE, so an empty panel takes no layout space.
        visibility = if (childCount > 0) View.VISIBLE else View.GONE
    }
}
