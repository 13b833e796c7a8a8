/*
 * Immutable display state of one menu row; selection changes produce copies, and parentTag is set
 * only on sub-items.
 */
package app.menu

import direction.MenuDirection
import menutype.ClickedItem

data class MenuItemUI(
    val menuId: String,
    val title: String,
    val tag: String,
    val link: String,
    val isSelected: Boolean,
    val menuDirection: MenuDirection,
    val subItems: List<MenuItemUI>,
    val menuType: ClickedItem,
    val parentTag: String?,
    val hasChildMenu: Boolean
)
