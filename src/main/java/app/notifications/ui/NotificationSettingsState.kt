/*
 * Read-only settings that the notification view models use to pick header rows and title text.
 */
package app.notifications.ui

import translation.model.Vocabulary

class NotificationSettingsState(
    val vocabulary: Vocabulary,
    val isEnabled: Boolean,
    val isStadium: Boolean
)
