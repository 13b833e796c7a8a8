/*
 * Turns menu entities into MenuItemUI rows, publishes them on the view model's menuItems, and then
 * ties the view model to the navigator's current item. Hidden entries and hidden sub-entries are
 * dropped. Titles come from the vocabulary by tag, and destinations come from the navigation
 * mapper. The result is at most two levels deep, and every row starts unselected, so each call
 * discards any earlier selection.
 */
package app.menu

import app.config2.MenuItemEntity
import mapping.toClickedItem

class MenuItemsMapper(private val viewModel: MenuViewModel) : (List<MenuItemEntity>) -> Unit {

    override fun invoke(menuItems: List<MenuItemEntity>) {
        val menuItemsLiveData = viewModel.menuItems
        val dependencies = viewModel.dependencies
        // This uses setValue, so the call must run on the main thread.
        menuItemsLiveData.setValue(menuItems.mapNotNull { item ->
            // Check if the menu item is visible
            if (!item.isVisible) {
                return@mapNotNull null
            }
            // Get the vocabulary model for the item's tag
            val vocabularyModel = dependencies.vocabulary.find(item.tag)
            val direction = dependencies.navigationMapper.resolveDestination(item)
            val subItems = mutableListOf<MenuItemUI>()

            item.subItems.forEach {
                if (it.isVisible) {
                    val subItemModel = dependencies.vocabulary.find(it.tag)
                    val subItemDirection = dependencies.navigationMapper.resolveDestination(it)
                    // Sub-items carry their parent's tag so SelectedTagPredicate can mark the
                    // parent, and they never get children or a child menu of their own.
                    subItems.add(
                        MenuItemUI(
                            menuId = it.id,
                            title = subItemModel.text,
                            tag = it.tag,
                            link = it.link,
                            isSelected = false,
                            menuDirection = subItemDirection,
                            subItems = emptyList(),
                            menuType = it.toClickedItem(),
                            parentTag = item.tag,
                            hasChildMenu = false
                        )
                    )
                }
            }

            return@mapNotNull MenuItemUI(
                menuId = item.id,
                title = vocabularyModel.text,
                tag = item.tag,
                link = item.link,
                isSelected = false,
                menuDirection = direction,
                subItems = subItems,
                menuType = item.toClickedItem(),
                parentTag = null,
                hasChildMenu = item.hasChildMenu
            )
        })

        // Close the menu while no item is set yet, then observe the current item
        if (viewModel.navigator.getItem().value == null) {
            viewModel.closeMenu()
        }
        // observeForever is not tied to a lifecycle, so MenuViewModel.onCleared removes this
        // observer; LiveData ignores a repeated call with the same observer.
        viewModel.navigator.getItem().observeForever(viewModel.itemsObserver)
    }
}
