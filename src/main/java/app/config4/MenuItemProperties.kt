/*
 * Holds the per-item settings that ConfigMapper reads to decide an item's destination, visibility
 * and link. Gson fills the nullable fields, so any absent key stays null. equals, hashCode and
 * toString are value-based over all seven fields, the same way as in MenuItemModel.
 */
package app.config4

import com.google.gson.annotations.SerializedName

class MenuItemProperties {
    @SerializedName("enabled")
    val enabled: Boolean? = null
    @SerializedName("icon")
    val icon: String? = null
    @SerializedName("link")
    val link: String? = null
    @SerializedName("tag")
    val tag: String? = null
    /**
     * Raw JSON text; ConfigMapper parses it into a string map for sponsor items and drops the
     * sponsor if parsing fails.
     */
    @SerializedName("data")
    val data: String? = null
    @SerializedName("visible")
    val visible: Boolean? = null
    /**
     * Chooses the destination ("native", "webview", "blank" or empty) and the sponsor page; a null
     * value marks an item with a child menu.
     */
    @SerializedName("target")
    val target: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is MenuItemProperties)
            return false
        if (enabled != other.enabled) return false
        if (icon != other.icon) return false
        if (link != other.link) return false
        if (tag != other.tag) return false
        if (data != other.data) return false
        if (visible != other.visible) return false
        if (target != other.target) return false
        
        return true
    }

    /**
     * A null field counts as 0, and the fields are folded in the same order that equals checks
     * them.
     */
    override fun hashCode(): Int {
        var result = enabled?.hashCode() ?: 0
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (visible?.hashCode() ?: 0)
        result = 31 * result + (target?.hashCode() ?: 0)
        
        return result
    }

    override fun toString(): String = buildString {
        append("Properties(enabled=", enabled)
        append(", icon=", icon)
        append(", link=", link)
        append(", tag=", tag)
        append(", data=", data)
        append(", visible=", visible)
        append(", target=", target)
        append(')')
    }
}
