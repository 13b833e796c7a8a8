package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Every field is nullable; defaults apply only when an argument is omitted, so an explicit null
 * stays null.
 */
data class Related(
        @b_2("rowTitle") val rowTitle: String? = "diva_eop_related_title",
        @b_2("imageFormat") val imageFormat: ImageFormat? = ImageFormat.tile,
        @b_2("items") val items: List<RelatedItem>? = null
) : Serializable
{
    enum class ImageFormat(val value: String) {
        @b_2("tile") tile("tile")
    }

    companion object {
        private val serialVersionUID: Long = 123
    }
}
