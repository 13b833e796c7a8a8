/*
 * Returns an action that shows the chooser, whatever Boolean it receives.
 */
package com.renrovo.divamobilelib.ui

private fun MediaRouteChooserFragment.chromecastDialogShowAction(): (Boolean) -> Unit = {
    this.show()
}
