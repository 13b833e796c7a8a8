/*
 * Turns a switch's checked change into a call to the given callback, with the bound entity (which
 * may be null) and the new state.
 */
package app.notifications.ui

import android.widget.CompoundButton
import editorial.NotificationsItemEntity

class NotificationToggleListener(
    private val item: NotificationsItemEntity?,
    private val listener: (NotificationsItemEntity?, Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        listener.invoke(item, isChecked)
    }
}
