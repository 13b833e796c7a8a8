/*
 * Callback that publishes each settings change as a one-shot pendingAction event on the view
 * model.
 */
package app.menu

import settings.SettingsChange

class PendingStateSetter(private val viewModel: MenuViewModel) : (SettingsChange) -> Unit {

    override fun invoke(settingsChange: SettingsChange) {
        viewModel.pendingAction.value = settingsChange
    }
}
