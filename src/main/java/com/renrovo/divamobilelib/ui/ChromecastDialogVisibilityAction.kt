/*
 * Returns an action that shows the chooser only for true values.
 */
package com.renrovo.divamobilelib.ui

private fun MediaRouteChooserFragment.chromecastDialogVisibilityAction(): (Boolean) -> Unit = { visible ->
    if (visible) {
        show()
    }
}
