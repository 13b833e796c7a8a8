package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Only videoId is required; title, isLive and is360 have defaults but still accept null.
 */
data class VideoListFeedItem(
    @b_2("videoId")
    val videoId: String,
    @b_2("title")
    val title: String? = "",
    @b_2("subtitle")
    val subtitle: String? = null,
    @b_2("isLive")
    val isLive: Boolean? = false,
    @b_2("is360")
    val is360: Boolean? = false,
    @b_2("label")
    val label: String? = null,
    @b_2("link")
    val link: String? = null,
    @b_2("thumbnail")
    val thumbnail: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
