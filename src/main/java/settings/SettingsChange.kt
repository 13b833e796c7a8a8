package settings

/** A change of the app's settings that the menu holds until it applies it (PendingStateSetter posts it to MenuViewModel.pendingAction); the tree names none of its members. */
class SettingsChange
