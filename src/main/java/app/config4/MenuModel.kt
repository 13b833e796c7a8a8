/*
 * Wraps the top-level menu list read by Gson; equality and hashing depend only on that list, so
 * they cover every nested item.
 */
package app.config4

import com.google.gson.annotations.SerializedName

class MenuModel(
    @SerializedName("menuItems")
    val menuItems: List<MenuItemModel>? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is MenuModel)
            return false
        if (menuItems != other.menuItems) return false
        
        return true
    }

    /**
     * Null and a missing list both hash to 0.
     */
    override fun hashCode(): Int = menuItems?.hashCode() ?: 0

    override fun toString(): String = buildString {
        append("MenuModel(menuItems=", menuItems)
        append(')')
    }
}
