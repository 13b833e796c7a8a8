/*
 * Builds the now-playing notification, where null means nothing is shown.
 */
package notifier

import android.app.Notification

interface NotificationProvider {
    fun buildNotification(): Notification?
}
