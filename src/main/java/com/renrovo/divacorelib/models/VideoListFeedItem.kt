/*
 * Describes one feed entry; only videoId is required, and the other fields are nullable so JSON
 * nulls fit.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * videoId has no default, so Gson skips the constructor and missing optional keys end up null, not
 * the defaults shown.
 */
data class VideoListFeedItem(
    @SerializedName("videoId")
    val videoId: String,
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("isLive")
    val isLive: Boolean? = false,
    @SerializedName("is360")
    val is360: Boolean? = false,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
