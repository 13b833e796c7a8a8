/*
 * A JSON-mapped, Java-serializable up-next item with the same nullable itemId, title, caption and
 * imageUrl fields as UpNext, each defaulting to null.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UpNextClean(
        @SerializedName("itemId") val itemId: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("caption") val caption: String? = null,
        @SerializedName("imageUrl") val imageUrl: String? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 123
    }
}
