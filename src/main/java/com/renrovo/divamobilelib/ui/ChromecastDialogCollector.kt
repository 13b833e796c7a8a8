/*
 * Returns a collector that shows the route chooser on true visibility values and ignores false
 * ones.
 */
package com.renrovo.divamobilelib.ui

import kotlinx.coroutines.CoroutineScope

private fun ControlHeaderView.chromecastDialogCollector(mediaRouteChooser: MediaRouteChooserFragment): suspend (CoroutineScope, Boolean) -> Unit =
    { _, visible ->
        if (visible) {
            mediaRouteChooser.show()
        }
    }
