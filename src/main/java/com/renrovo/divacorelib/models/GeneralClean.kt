/*
 * Holds one set of general settings as an immutable value that Gson can build from JSON and Java
 * serialization can write to a stream. Each property's JSON key comes from its SerializedName
 * annotation rather than its Kotlin name. Numeric settings use BigDecimal, so JSON decimals keep
 * their exact digits.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * Kotlin defaults apply only when this constructor runs. Because some parameters have no default,
 * there is no no-arg constructor, so Gson may create instances without calling it. A key missing
 * from the JSON then leaves that field null or false rather than at its declared default.
 */
public data class GeneralClean(
    @SerializedName("audioSelectionMethod")
    val audioSelectionMethod: AudioSelectionMethod = AudioSelectionMethod.title,
    @SerializedName("backgroundImage")
    val backgroundImage: String = "",
    @SerializedName("closedCaptionSelectionMethod")
    val closedCaptionSelectionMethod: ClosedCaptionSelectionMethod = ClosedCaptionSelectionMethod.title,
    @SerializedName("culture")
    val culture: String,
    @SerializedName("expectedLiveDuration")
    val expectedLiveDuration: BigDecimal,
    @SerializedName("increaseLiveDuration")
    val increaseLiveDuration: BigDecimal,
    @SerializedName("isCommentaryBadgeVisible")
    val isCommentaryBadgeVisible: Boolean = true,
    @SerializedName("isCommentaryFilteredByChapter")
    val isCommentaryFilteredByChapter: Boolean = true,
    @SerializedName("isEndOfPlayEnabled")
    val isEndOfPlayEnabled: Boolean = true,
    @SerializedName("isMiddleTimelineEventsLineEnabled")
    val isMiddleTimelineEventsLineEnabled: Boolean = false,
    @SerializedName("isMultiViewModeSwitchEnabled")
    val isMultiViewModeSwitchEnabled: Boolean = true,
    @SerializedName("isVideoThumbnailPreviewEnabled")
    val isVideoThumbnailPreviewEnabled: Boolean = false,
    @SerializedName("jumpLargeGaps")
    val jumpLargeGaps: Boolean = false,
    @SerializedName("liveBackOff")
    val liveBackOff: BigDecimal,
    @SerializedName("minimalLayoutWidth")
    val minimalLayoutWidth: BigDecimal,
    @SerializedName("pipMode")
    val pipMode: Boolean = false,
    @SerializedName("relevantCommentaryStartsVisible")
    val relevantCommentaryStartsVisible: Boolean = true,
    @SerializedName("resolveManifestUrl")
    val resolveManifestUrl: Boolean = false,
    @SerializedName("smallGapLimit")
    val smallGapLimit: BigDecimal,
    @SerializedName("trackVideoDataManifest")
    val trackVideoDataManifest: Boolean = true,
    @SerializedName("videoAnalyticsEventFrequency")
    val videoAnalyticsEventFrequency: BigDecimal,
    @SerializedName("timeToDisableAutoplay")
    val timeToDisableAutoplay: BigDecimal,
    @SerializedName("iosOverrides")
    val iosOverrides: String? = null
): Serializable {

    companion object {
        /**
         * A fixed value keeps the serialized form compatible when the class is recompiled.
         * Changing it makes streams written earlier fail to deserialize with
         * InvalidClassException.
         */
        private const val serialVersionUID = 123L
    }
}
