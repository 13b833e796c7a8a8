/*
 * Predicate matching menu items currently flagged as selected, used with findMenuItem.
 */
package app.menu

object IsSelectedSelector : (MenuItemUI) -> Boolean {

    override fun invoke(item: MenuItemUI): Boolean {
        return item.isSelected
    }
}
