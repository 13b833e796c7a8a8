package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * items defaults to null, so readers must tell null apart from an empty list.
 */
data class VideoListFeed(
    @b_2("items")
    val items: List<VideoListFeedItem>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
