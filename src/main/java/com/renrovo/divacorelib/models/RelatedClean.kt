/*
 * Has the same row shape as Related but with non-null fields. The title and format still have
 * defaults, but items has none, so every row must be given its list.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RelatedClean(
        @SerializedName("rowTitle") val rowTitle: String = "diva_eop_related_title",
        @SerializedName("imageFormat") val imageFormat: ImageFormat = ImageFormat.tile,
        @SerializedName("items") val items: List<RelatedItemClean>
) : Serializable
{
    enum class ImageFormat(val value: String) {
        @SerializedName("tile") tile("tile")
    }

    companion object {
        private val serialVersionUID: Long = 123
    }
}
