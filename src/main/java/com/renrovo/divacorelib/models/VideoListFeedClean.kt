/*
 * Same shape as VideoListFeed, but items is declared non-null, so Kotlin callers need no null
 * check.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoListFeedClean(
    @SerializedName("items")
    val items: List<VideoListFeedItemClean>
) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
