/*
 * Wraps a menu panel plugin's view in a fragment page and relays fragment lifecycle callbacks to
 * the plugin's lifecycle listener. newInstance supplies the plugin, the service locator and the
 * page position, and onDestroy clears the last two. Each time the view is created, the plugin's
 * view comes from its definition's content function and is moved into this page's container.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.plugin.MenuPanelPlugin
import com.renrovo.divamobilelib.ui.DivaFragment
import com.renrovo.divamobilelib.utils.ServiceLocator
import tracking.TrackingScreen

/**
 * Hosts the plugin's own view and forwards visibility changes to its optional state listener.
 * A page the fragment manager restores has no plugin and stays empty.
 */
internal class PluginFragment(val plugin: MenuPanelPlugin? = null) : Fragment(),CommentaryContract {

    private var modulesProvider: ServiceLocator? = null
    /**
     * -1 means no page is assigned; newInstance sets a real position and onDestroy resets it to
     * -1.
     */
    internal var position = -1

    companion object FACTORY {

        @JvmStatic
        fun newInstance(modulesProvider: ServiceLocator, plugin: MenuPanelPlugin, position: Int): PluginFragment {
            return PluginFragment(plugin).apply {
                this.modulesProvider = modulesProvider
                this.position = position
            }
        }
    }

    override val trackingScreen: TrackingScreen
        get() = TrackingScreen.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container is emptied first so only the plugin view ends up inside it.
        val v = inflater.inflate(R.layout.fragment_plugin, container, false) as ViewGroup
        if(v.childCount > 0)
            v.removeAllViews()

        // With no plugin, no definition or no content, the emptied layout is returned as it is.
        val v2 = plugin?.getDefinition()?.content?.invoke() ?: return v

        // Detach the plugin view from a previous parent before adding it here
        if(v2.parent != null) {
            (v2.parent as ViewGroup).removeView(v2)
        }

        v.addView(v2)

        return v
    }

    override fun onDestroy() {
        super.onDestroy()

        modulesProvider = null
        position = -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // The listener is called only while the fragment is visible.
        if (isVisible) {
            plugin?.getDefinition()?.lifecycleListener?.onResume()
            plugin?.getDefinition()?.lifecycleListener?.onPause()
        }
        super.onPause()
    }

    override fun onAttach(context: Context) {
        if (isVisible) {
            plugin?.getDefinition()?.lifecycleListener?.onStart()
            plugin?.getDefinition()?.lifecycleListener?.onStop()
        }
        super.onAttach(context)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        // Runs when show or hide toggles this fragment inside its parent, a change that does not
        // pass through onPause or onResume.
        if (hidden) {
            plugin?.getDefinition()?.lifecycleListener?.onStop()
        } else {
            plugin?.getDefinition()?.lifecycleListener?.onPause()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val parentFragment = this.parentFragment as? DivaFragment
        // When the parent is not a DivaFragment, the safe cast yields null and super runs as
        // usual.
        if (parentFragment != null && !parentFragment.isInitialized()) {
            // Skip until the parent DivaFragment is initialized
            return
        }
        super.onViewCreated(view, savedInstanceState)
    }

}
