package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Unlike VideoListFeed, items here is non-null and must be given at construction.
 */
data class VideoListFeedClean(
    @b_2("items")
    val items: List<VideoListFeedItemClean>
) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
