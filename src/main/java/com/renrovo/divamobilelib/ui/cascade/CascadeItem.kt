/*
 * Models one menu level's rows as a sealed type. HeaderItem and DisabledItem extend MenuItemEntry,
 * so a check for MenuItemEntry also matches them unless the subclasses are tested first.
 */
package com.renrovo.divamobilelib.ui.cascade

import android.view.MenuItem
import android.view.SubMenu

/**
 * Either a submenu header ([SubMenuItem]) or a leaf [MenuItem] ([MenuItemEntry])
 */

sealed class CascadeItem {
    /**
     * Group ids of the adjacent rows, null when the neighbour is missing or not a MenuItem.
     */
    abstract val previousGroupId: Int?
    abstract val nextGroupId: Int?

    class SubMenuItem(val subMenu: SubMenu, val isExpanded: Boolean, override val nextGroupId: Int?) : CascadeItem() {
        // Always null, since a submenu row comes first in its list.
        override val previousGroupId: Int? = null
    }

    open class MenuItemEntry(val item: MenuItem, val isGroupHasSubMenus: Boolean, override val previousGroupId: Int?, override val nextGroupId: Int?) : CascadeItem()
    class HeaderItem(item: MenuItem, isGroupHasSubMenus: Boolean = false, override val previousGroupId: Int?, override val nextGroupId: Int?) : MenuItemEntry(item, isGroupHasSubMenus, previousGroupId, nextGroupId)
    class DisabledItem(item: MenuItem, isGroupHasSubMenus: Boolean = false, override val previousGroupId: Int?, override val nextGroupId: Int?) : MenuItemEntry(item, isGroupHasSubMenus, previousGroupId, nextGroupId)
}
