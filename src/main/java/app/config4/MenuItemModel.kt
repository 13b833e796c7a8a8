/*
 * Holds one menu node as read by Gson: every field is nullable, so a key missing from the JSON
 * stays null, and menuItems nests child nodes recursively. Here data is a Boolean flag, unlike the
 * string data in MenuItemProperties. equals, hashCode and toString cover all five fields, so two
 * nodes match only if their whole subtrees match.
 */
package app.config4

import com.google.gson.annotations.SerializedName

class MenuItemModel {
    @SerializedName("itemId")
    val itemId: String? = null
    @SerializedName("menuItems")
    val menuItems: List<MenuItemModel>? = null
    @SerializedName("properties")
    val properties: MenuItemProperties? = null
    @SerializedName("text")
    val text: String? = null
    @SerializedName("data")
    val data: Boolean? = null

    /**
     * Comparing menuItems compares the child lists element by element, which recurses through
     * every nested node.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is MenuItemModel)
            return false
        if (itemId != other.itemId) return false
        if (menuItems != other.menuItems) return false
        if (properties != other.properties) return false
        if (text != other.text) return false
        if (data != other.data) return false
        
        return true
    }

    /**
     * Each field is folded in with a factor of 31, and a null field counts as 0, matching the
     * null-tolerant equality above.
     */
    override fun hashCode(): Int {
        var result = itemId?.hashCode() ?: 0
        result = 31 * result + (menuItems?.hashCode() ?: 0)
        result = 31 * result + (properties?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        
        return result
    }

    override fun toString(): String = buildString {
        append("MenuItemModel(itemId=", itemId)
        append(", menuItems=", menuItems)
        append(", properties=", properties)
        append(", text=", text)
        append(", data=", data)
        append(')')
    }
}
