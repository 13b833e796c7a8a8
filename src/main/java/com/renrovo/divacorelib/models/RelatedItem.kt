package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Each default applies only when the argument is omitted; an explicit null is kept as null.
 */
data class RelatedItem(
        @b_2("itemId") val itemId: String? = "",
        @b_2("title") val title: String? = "",
        @b_2("caption") val caption: String? = "",
        @b_2("imgUrl") val imgUrl: String? = "",
        @b_2("ccBadge") val ccBadge: Boolean? = false,
        @b_2("adBadge") val adBadge: Boolean? = false
): Serializable {
    companion object {
        private val serialVersionUID: Long = 123
    }
}
