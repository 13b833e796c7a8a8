/*
 * Wraps a plugin button so that a click on the frame clicks the button, notifies the plugin, and
 * then runs the frame's own listener.
 */
package com.renrovo.divamobilelib.plugin

import android.view.View
import android.widget.FrameLayout

class PluginButtonView(var button: View, val plugin: StatefulPlugin) : FrameLayout(button.context) {

    init {
        isClickable = true
    }

    override fun performClick(): Boolean {
        button.performClick()
        plugin.notifyPluginEvent()
        return super.performClick()
    }
}
