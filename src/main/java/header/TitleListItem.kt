package header

import app.list.ListItem
import app.notifications.ui.NotificationsMainItemUI
import com.jalleria.home.R

/** The notifications list's plain title row (no settings link). */
class TitleListItem(data: NotificationsMainItemUI) :
    ListItem<NotificationsMainItemUI>(data.title, data, R.layout.list_item_notifications_sub_parent)
