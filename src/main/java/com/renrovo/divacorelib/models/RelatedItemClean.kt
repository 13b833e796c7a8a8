/*
 * Non-null form of RelatedItem with the same JSON names. Each field has a default, so an item
 * built with no arguments has empty strings and both badges false.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RelatedItemClean(
        @SerializedName("itemId") val itemId: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("caption") val caption: String = "",
        @SerializedName("imgUrl") val imgUrl: String = "",
        @SerializedName("ccBadge") val ccBadge: Boolean = false,
        @SerializedName("adBadge") val adBadge: Boolean = false
): Serializable {
    companion object {
        private val serialVersionUID: Long = 123
    }
}
