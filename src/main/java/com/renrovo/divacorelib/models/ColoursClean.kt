/*
 * Holds a colour theme as hex strings, read by Gson from JSON keys that match each property name,
 * and passed between components through Java serialization. Every colour has a non-null default
 * except the two overlay highlight colours, which are nullable.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson uses; any key
 * missing from the JSON keeps its default.
 */
data class ColoursClean(
	@SerializedName("base2")
	val base2: String = "#EEE60C",
	@SerializedName("base3")
	val base3: String = "#EEE60C",
	@SerializedName("overlayHighlightFg")
	val overlayHighlightFg: String = "#EEE60C",
	@SerializedName("overlayHighlightFgLight")
	val overlayHighlightFgLight: String = "#EEE60C",
	@SerializedName("chatButtonBackgroundColor")
	val chatButtonBackgroundColor: String = "#EEE60C",
	@SerializedName("controlbarProgressBarBg")
	val controlbarProgressBarBg: String = "#EEE60C",
	@SerializedName("chromecastProgressBarBg")
	val chromecastProgressBarBg: String = "#EEE60C",
	@SerializedName("alertHighlightFg")
	val alertHighlightFg: String = "#EEE60C",
	@SerializedName("highlightsTopBarBg")
	val highlightsTopBarBg: String = "#EEE60C",
	@SerializedName("settingBtnBg")
	val settingBtnBg: String = "#EEE60C",
	@SerializedName("overlayBackgroundColor")
	val overlayBackgroundColor: String = "#FFFFFF",
	@SerializedName("overlayTextColor")
	val overlayTextColor: String = "#000000",
	@SerializedName("overlayHighlightBackgroundColor")
	val overlayHighlightBackgroundColor: String? = "#EEE60C",
	@SerializedName("overlayHighlightBorderColor")
	val overlayHighlightBorderColor: String? = "#2CD45B",
) : Serializable {
	companion object {
		private const val serialVersionUID = 123L
	}
}
