package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every field except pollingInterval has a default, so each caller must pass it explicitly.
 */
data class VideoListClean(
    @b_2("feedUrl")
    val feedUrl: String = "",
    @b_2("videoListId")
    val videoListId: String = "",
    @b_2("menu")
    val menu: String = "",
    @b_2("message")
    val message: String = "",
    @b_2("messageNoVideo")
    val messageNoVideo: String = "",
    @b_2("id")
    val id: String = "",
    @b_2("behaviour")
    val behaviour: VideoListBehaviour = VideoListBehaviour.switch,
    @b_2("highlightColor")
    val highlightColor: String = "#ffff00",
    @b_2("highlightColorLight")
    val highlightColorLight: String = "#ffff00",
    @b_2("pollingInterval")
    val pollingInterval: BigDecimal,
    @b_2("redirectOnClick")
    val redirectOnClick: Boolean = false,
    @b_2("isRecommended")
    val isRecommended: Boolean = false,
    @b_2("template")
    val template: VideoListTemplate = VideoListTemplate.sideBySide
) : Serializable {
    companion object {
        /**
         * Changing this fixed id makes Java deserialization reject instances serialized earlier.
         */
        private const val serialVersionUID = 123L
    }
}
