package com.renrovo.divamobilelib.plugin

import android.view.View
import android.view.ViewGroup

/**
 * Takes the wrapped view's background and layout params so it fills the same place in the layout.
 */
class ClickShieldView(private val receivedView: View) : ViewGroup(receivedView.context) {
    var callback: (() -> Unit)? = null

    init {
        val b = receivedView.background
        if (b != null) {
            background = b
        }
        val lp = receivedView.layoutParams
        if (lp != null) {
            layoutParams = lp
        }
    }

    /**
     * Has no children, so there is nothing to lay out.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    }

    // Setting a listener does not register it: it runs the callback and clicks the wrapped view
    override fun setOnClickListener(l: OnClickListener?) {
        // The callback runs before the wrapped view's click.
        callback?.invoke()
        receivedView.performClick()
    }
}
