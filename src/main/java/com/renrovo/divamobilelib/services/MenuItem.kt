package com.renrovo.divamobilelib.services

import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divamobilelib.plugin.MenuPanelPlugin

data class MenuItem(
    val id: String,
    val title: String,
    val analyticsTag: String,
    val type: MenuItemType,
    val feedUrl: String = "",
    val pollingInterval: Long = 0,
    val videoList: VideoListClean? = null,
    val plugin: MenuPanelPlugin? = null,
    val needToForce: Boolean = false
) {
    // The item's link (a data overlay's track call, a web page) under the name its readers use.
    val navigationLink: String get() = feedUrl

    /**
     * Equality only compares class, navigationLink and id (ignoring case); title, type and the
     * remaining fields are not checked.
     */
    override fun equals(other: Any?): Boolean {
        // A null other gives a null class here, so it returns false.
        if (other?.javaClass != javaClass) return false

        other as MenuItem

        if (this.navigationLink != other.navigationLink) return false

        return id.equals(other.id, true)
    }

    // Only what equals compares is hashed: the id, case-folded per character, and navigationLink.
    override fun hashCode(): Int {
        var result = id.map { Character.toLowerCase(Character.toUpperCase(it)) }.hashCode()
        result = 31 * result + navigationLink.hashCode()
        return result
    }
}
