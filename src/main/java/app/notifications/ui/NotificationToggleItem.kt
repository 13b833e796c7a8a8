/*
 * List row holding one switch for a notification entity, keyed by the entity's title. bind sets
 * the switch from the entity and attaches a NotificationToggleListener that passes user changes to
 * onToggled.
 */
package app.notifications.ui

import app.list.ListItem
import app.calendar.holder.DayViewHolder
import com.jalleria.home.R
import app.databinding.SwitchBaseBinding as ListSubItemNotificationsBinding
import editorial.NotificationsItemEntity

/**
 * Entities with the same title get the same uniqueId.
 */
class NotificationToggleItem(
    data: NotificationsItemEntity,
    private val onToggled: (NotificationsItemEntity?, Boolean) -> Unit
) : ListItem<NotificationsItemEntity>(
    uniqueId = data.title,
    item = data,
    layoutId = R.layout.list_sub_item_notifications,
    onClick = null
) {
    override fun bind(holder: DayViewHolder, position: Int) {
        val item = data
        with((holder.binding as ListSubItemNotificationsBinding).toggle) {
            // The listener is detached so that restoring the state does not report a toggle.
            setOnCheckedChangeListener(null)
            // A null item shows the switch as off.
            isChecked = item?.isEnabled ?: false
            setOnCheckedChangeListener(
                NotificationToggleListener(item, onToggled)
            )
        }
    }
}
