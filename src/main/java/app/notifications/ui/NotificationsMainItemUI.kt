/*
 * Holds the title text shown in a notifications header row.
 */
package app.notifications.ui

data class NotificationsMainItemUI(
    @JvmField val title: String
)
