/*
 * Describes a related-content row mapped from JSON by Gson, with every field nullable.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Related(
        @SerializedName("rowTitle") val rowTitle: String? = "diva_eop_related_title",
        @SerializedName("imageFormat") val imageFormat: ImageFormat? = ImageFormat.tile,
        @SerializedName("items") val items: List<RelatedItem>? = null
) : Serializable
{
    // Only "tile" maps to a constant, and its value string repeats the JSON name.
    enum class ImageFormat(val value: String) {
        @SerializedName("tile") tile("tile")
    }

    companion object {
        private val serialVersionUID: Long = 123
    }
}
