/*
 * Flattens a MenuBuilder into CascadeItem rows for one menu level. A submenu leads as a
 * SubMenuItem. Each visible non-action item then becomes a HeaderItem, DisabledItem or
 * MenuItemEntry, and every row records its neighbours' group ids.
 */
package com.renrovo.divamobilelib.ui.cascade

import android.annotation.SuppressLint
import android.view.MenuItem
import android.view.SubMenu
import androidx.appcompat.view.menu.MenuBuilder
import com.renrovo.divamobilelib.DivaResourceIds

/** Builds the cascade items for the menu itself (when it is a submenu) followed by its visible non-action items. */
@SuppressLint("RestrictedApi")
fun buildCascadeItems(menu: MenuBuilder, isExpanded: Boolean): List<CascadeItem> {
    val elements: MutableList<Any> = mutableListOf()
    if (menu is SubMenu) elements.add(menu)
    // Hidden items are dropped before indexing, so the neighbour group ids skip over them.
    elements.addAll(menu.nonActionItems.filter { it.isVisible })

    // Computed once for the whole list, and only plain MenuItemEntry rows receive it.
    val isGroupHasSubMenus = elements.filterIsInstance<MenuItem>().any { it.hasSubMenu() }

    // Example: a submenu with items A (group 1) and B (group 2) yields SubMenuItem next 1, A
    // previous null next 2, and B previous 1 next null.
    return elements.mapIndexed { index, it ->
        when (it) {
            is SubMenu -> CascadeItem.SubMenuItem(
                subMenu = it,
                isExpanded = isExpanded,
                nextGroupId = ((elements.getOrNull(index + 1) as? MenuItem)?.groupId)
            )
            is MenuItem -> when {
                // Checked before isEnabled, so this id yields a header even when the item is
                // disabled.
                it.itemId == DivaResourceIds.StringGroup.stringUpperS0 -> CascadeItem.HeaderItem(
                    item = it,
                    previousGroupId = (elements.getOrNull(index - 1) as? MenuItem)?.groupId,
                    nextGroupId = (elements.getOrNull(index + 1) as? MenuItem)?.groupId
                )
                !it.isEnabled -> CascadeItem.DisabledItem(
                    item = it,
                    previousGroupId = (elements.getOrNull(index - 1) as? MenuItem)?.groupId,
                    nextGroupId = (elements.getOrNull(index + 1) as? MenuItem)?.groupId
                )
                else -> CascadeItem.MenuItemEntry(
                    item = it,
                    isGroupHasSubMenus = isGroupHasSubMenus,
                    previousGroupId = (elements.getOrNull(index - 1) as? MenuItem)?.groupId,
                    nextGroupId = (elements.getOrNull(index + 1) as? MenuItem)?.groupId
                )
            }
            else -> throw IllegalStateException("unknown $it")
        }
    }
}
