/*
 * Wraps the feed's items; every parameter has a default, so when the key is missing items stays
 * null.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoListFeed(
    @SerializedName("items")
    val items: List<VideoListFeedItem>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
