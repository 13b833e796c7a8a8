/*
 * Holds one video entry of a list feed, with JSON keys matching the field names; only videoId
 * lacks a default value, and the class is Java-serializable.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoListFeedItemClean(
    @SerializedName("videoId")
    val videoId: String,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("isLive")
    val isLive: Boolean = false,
    @SerializedName("is360")
    val is360: Boolean = false,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null
) : Serializable {

    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances readable while the class stays
         * compatible.
         */
        private const val serialVersionUID = 123L
    }
}
