/*
 * Holds colour strings keyed by JSON names matching each property, read and written by Gson and
 * storable through Java serialization.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so an instance can be built with no arguments; ten colours
 * default to one shared hex value, the overlay background and text to white and black, and both
 * overlay highlight colours to null.
 */
data class Colours(
    @SerializedName("base2")
    val base2: String? = "#EEE60C",
    @SerializedName("base3")
    val base3: String? = "#EEE60C",
    @SerializedName("overlayHighlightFg")
    val overlayHighlightFg: String? = "#EEE60C",
    @SerializedName("overlayHighlightFgLight")
    val overlayHighlightFgLight: String? = "#EEE60C",
    @SerializedName("chatButtonBackgroundColor")
    val chatButtonBackgroundColor: String? = "#EEE60C",
    @SerializedName("controlbarProgressBarBg")
    val controlbarProgressBarBg: String? = "#EEE60C",
    @SerializedName("chromecastProgressBarBg")
    val chromecastProgressBarBg: String? = "#EEE60C",
    @SerializedName("alertHighlightFg")
    val alertHighlightFg: String? = "#EEE60C",
    @SerializedName("highlightsTopBarBg")
    val highlightsTopBarBg: String? = "#EEE60C",
    @SerializedName("settingBtnBg")
    val settingBtnBg: String? = "#EEE60C",
    @SerializedName("overlayBackgroundColor")
    val overlayBackgroundColor: String? = "#FFFFFF",
    @SerializedName("overlayTextColor")
    val overlayTextColor: String? = "#000000",
    @SerializedName("overlayHighlightBackgroundColor")
    val overlayHighlightBackgroundColor: String? = null,
    @SerializedName("overlayHighlightBorderColor")
    val overlayHighlightBorderColor: String? = null
) : Serializable {
    companion object {
        /**
         * Changing this fixed id makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID = 123L
    }
}
