/*
 * Holds one video list's settings, filled by Gson from the JSON keys named in each SerializedName
 * annotation, and can be written and read back as one object through Java serialization.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * pollingInterval is the only parameter without a default, so Kotlin makes no no-arg constructor
 * and Gson skips the constructor, leaving absent keys null or false instead of these defaults.
 */
data class VideoListClean(
    @SerializedName("feedUrl")
    val feedUrl: String = "",
    @SerializedName("videoListId")
    val videoListId: String = "",
    @SerializedName("menu")
    val menu: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("messageNoVideo")
    val messageNoVideo: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("behaviour")
    val behaviour: VideoListBehaviour = VideoListBehaviour.switch,
    @SerializedName("highlightColor")
    val highlightColor: String = "#ffff00",
    @SerializedName("highlightColorLight")
    val highlightColorLight: String = "#ffff00",
    @SerializedName("pollingInterval")
    val pollingInterval: BigDecimal,
    @SerializedName("redirectOnClick")
    val redirectOnClick: Boolean = false,
    @SerializedName("isRecommended")
    val isRecommended: Boolean = false,
    @SerializedName("template")
    val template: VideoListTemplate = VideoListTemplate.sideBySide
) : Serializable {
    companion object {
        /**
         * A fixed version number keeps already serialized instances readable after compatible
         * field changes.
         */
        private const val serialVersionUID = 123L
    }
}
