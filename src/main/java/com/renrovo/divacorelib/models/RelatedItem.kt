/*
 * One entry of a related row, mapped from JSON by Gson. Each field is nullable and defaults to an
 * empty string or false, so both badges start off.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RelatedItem(
        @SerializedName("itemId") val itemId: String? = "",
        @SerializedName("title") val title: String? = "",
        @SerializedName("caption") val caption: String? = "",
        @SerializedName("imgUrl") val imgUrl: String? = "",
        @SerializedName("ccBadge") val ccBadge: Boolean? = false,
        @SerializedName("adBadge") val adBadge: Boolean? = false
): Serializable {
    companion object {
        private val serialVersionUID: Long = 123
    }
}
