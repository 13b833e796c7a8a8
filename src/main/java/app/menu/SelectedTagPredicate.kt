/*
 * Marks an item as current when it is the parent of the selected sub-item; a selected top-level
 * item has a null parentTag, so it matches nothing.
 */
package app.menu

class SelectedTagPredicate(private val viewModel: MenuViewModel) : (MenuItemUI) -> Boolean {

    override fun invoke(item: MenuItemUI): Boolean {
        val selectedItem = viewModel.findMenuItem(IsSelectedSelector)
        val parentTag = selectedItem?.parentTag
        return item.tag == parentTag
    }
}
