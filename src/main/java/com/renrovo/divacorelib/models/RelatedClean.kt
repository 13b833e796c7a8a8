package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Non-null counterpart of Related; items has no default, so every construction must supply the
 * list.
 */
data class RelatedClean(
        @b_2("rowTitle") val rowTitle: String = "diva_eop_related_title",
        @b_2("imageFormat") val imageFormat: ImageFormat = ImageFormat.tile,
        @b_2("items") val items: List<RelatedItemClean>
) : Serializable
{
    enum class ImageFormat(val value: String) {
        @b_2("tile") tile("tile")
    }

    companion object {
        private val serialVersionUID: Long = 123
    }
}
