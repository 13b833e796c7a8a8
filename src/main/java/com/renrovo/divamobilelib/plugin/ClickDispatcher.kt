package com.renrovo.divamobilelib.plugin

import android.view.View

class ClickDispatcher (val action: () -> Unit, val kind : Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kind 0 routes the click through MenuPanelPlugin, any other kind runs the action directly
        when (kind) {
            0 -> {
                MenuPanelPlugin.handleClick(action, view)
            }
            else -> {
                action()
            }
        }

    }
}
