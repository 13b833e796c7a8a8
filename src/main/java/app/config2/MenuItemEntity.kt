/*
 * Describes one menu entry; subItems holds entries of the same type, so menus nest to any depth.
 */
package app.config2

data class MenuItemEntity(
    val id: String,
    val isEnabled: Boolean,
    val isVisible: Boolean,
    val icon: String,
    val subItems: List<MenuItemEntity>,
    val link: String,
    val tag: String,
    val destinationType: DestinationType,
    val hasChildMenu: Boolean,
    val text: String,
    val isInitial: Boolean,
)
