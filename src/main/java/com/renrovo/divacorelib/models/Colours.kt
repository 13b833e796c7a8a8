package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Omitted colours keep these defaults; only the highlight background and border default to null.
 */
data class Colours(
    @b_2("base2")
    val base2: String? = "#EEE60C",
    @b_2("base3")
    val base3: String? = "#EEE60C",
    @b_2("overlayHighlightFg")
    val overlayHighlightFg: String? = "#EEE60C",
    @b_2("overlayHighlightFgLight")
    val overlayHighlightFgLight: String? = "#EEE60C",
    @b_2("chatButtonBackgroundColor")
    val chatButtonBackgroundColor: String? = "#EEE60C",
    @b_2("controlbarProgressBarBg")
    val controlbarProgressBarBg: String? = "#EEE60C",
    @b_2("chromecastProgressBarBg")
    val chromecastProgressBarBg: String? = "#EEE60C",
    @b_2("alertHighlightFg")
    val alertHighlightFg: String? = "#EEE60C",
    @b_2("highlightsTopBarBg")
    val highlightsTopBarBg: String? = "#EEE60C",
    @b_2("settingBtnBg")
    val settingBtnBg: String? = "#EEE60C",
    @b_2("overlayBackgroundColor")
    val overlayBackgroundColor: String? = "#FFFFFF",
    @b_2("overlayTextColor")
    val overlayTextColor: String? = "#000000",
    @b_2("overlayHighlightBackgroundColor")
    val overlayHighlightBackgroundColor: String? = null,
    @b_2("overlayHighlightBorderColor")
    val overlayHighlightBorderColor: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed so serialized Colours stay readable across builds; changing it makes previously
         * serialized instances fail to deserialize with InvalidClassException.
         */
        private const val serialVersionUID = 123L
    }
}
