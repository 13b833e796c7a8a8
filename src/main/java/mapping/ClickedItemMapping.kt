package mapping

import app.config2.MenuItemEntity
import menutype.ClickedItem

/** The kind of a config menu entry, by its tag (ClickedItem.key); a tag the app does not know counts as home. */
fun MenuItemEntity.toClickedItem(): ClickedItem = ClickedItem.values().firstOrNull { it.key == tag } ?: ClickedItem.HOME
