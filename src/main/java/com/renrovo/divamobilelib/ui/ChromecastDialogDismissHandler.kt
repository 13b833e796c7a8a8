/*
 * Returns a handler that disposes the optional subscription, then fires the dialog visibility
 * change event only when those services exist.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.events.Subscription

private fun ControlHeaderView.chromecastDialogDismissHandler(subscription: Subscription<Boolean>?): (Unit) -> Unit = {
    subscription?.dispose()
    modulesProvider?.uiService?.chromecastDialogVisibleChange?.trigger(Unit)
}
