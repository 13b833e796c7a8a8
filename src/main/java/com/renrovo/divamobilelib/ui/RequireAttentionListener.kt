/*
 * Builds a menu plugin listener that acts only after a change and leaves the will-change callback
 * empty.
 */
package com.renrovo.divamobilelib.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.panel.ObservableValue
import com.renrovo.divamobilelib.plugin.MenuPanelPlugin

/**
 * Listener for changes of a menu plugin's requireAttention value.
 */
private fun ControlHeaderView.requireAttentionListener(
    menu: MenuPanelPlugin
): ObservableValue.ValueListener<Boolean> {
    return object : ObservableValue.ValueListener<Boolean> {
        override fun onValueWillChange(oldValue: Boolean?, newValue: Boolean?) {}

        override fun onValueChanged(oldValue: Boolean?, newValue: Boolean?) {
            // Posting to the main looper runs the refresh and click wiring on the main thread,
            // whatever thread reported the change.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                Log.d("DivaPlugins", "requireAttention changed: $newValue")
                menu.refresh()
                // Each change reinstalls the click handler, which records an analytics click only
                // when the services are available.
                menu.setOnClick {
                    modulesProvider?.analyticsDispatcher?.trackMenuPluginButtonClick(menu.config().id())
                }
            }
        }
    }
}
