package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Non-null counterpart of RelatedItem; every field has a default, so a call with no arguments is
 * valid.
 */
data class RelatedItemClean(
        @b_2("itemId") val itemId: String = "",
        @b_2("title") val title: String = "",
        @b_2("caption") val caption: String = "",
        @b_2("imgUrl") val imgUrl: String = "",
        @b_2("ccBadge") val ccBadge: Boolean = false,
        @b_2("adBadge") val adBadge: Boolean = false
): Serializable {
    companion object {
        private val serialVersionUID: Long = 123
    }
}
