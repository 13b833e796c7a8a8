/*
 * Holds general settings as an immutable data class, whose properties Gson maps to and from the
 * JSON keys given by each @SerializedName, and which Java serialization can also write and read.
 * Values enter only through the constructor, and the class adds no methods beyond those a data
 * class generates.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * culture is the only required constructor argument, so Kotlin code can build an instance from
 * culture alone and get every other default. Numeric settings are BigDecimal and default to null,
 * while each Boolean flag has its own true or false default.
 */
data class General(
    @SerializedName("culture")
    val culture: String,

    @SerializedName("audioSelectionMethod")
    val audioSelectionMethod: AudioSelectionMethod? = AudioSelectionMethod.title,

    @SerializedName("backgroundImage")
    val backgroundImage: String? = "",

    @SerializedName("closedCaptionSelectionMethod")
    val closedCaptionSelectionMethod: ClosedCaptionSelectionMethod? = ClosedCaptionSelectionMethod.title,

    @SerializedName("expectedLiveDuration")
    val expectedLiveDuration: BigDecimal? = null,

    @SerializedName("increaseLiveDuration")
    val increaseLiveDuration: BigDecimal? = null,

    @SerializedName("iosOverrides")
    val iosOverrides: String? = null,

    @SerializedName("isCommentaryBadgeVisible")
    val isCommentaryBadgeVisible: Boolean? = true,
    @SerializedName("isCommentaryFilteredByChapter")
    val isCommentaryFilteredByChapter: Boolean? = true,

    @SerializedName("isEndOfPlayEnabled")
    val isEndOfPlayEnabled: Boolean? = true,
    @SerializedName("isMiddleTimelineEventsLineEnabled")
    val isMiddleTimelineEventsLineEnabled: Boolean? = false,

    @SerializedName("isMultiViewModeSwitchEnabled")
    val isMultiViewModeSwitchEnabled: Boolean? = true,

    @SerializedName("isVideoThumbnailPreviewEnabled")
    val isVideoThumbnailPreviewEnabled: Boolean? = false,
    @SerializedName("jumpLargeGaps")
    val jumpLargeGaps: Boolean? = false,

    @SerializedName("liveBackOff")
    val liveBackOff: BigDecimal? = null,

    @SerializedName("minimalLayoutWidth")
    val minimalLayoutWidth: BigDecimal? = null,

    @SerializedName("pipMode")
    val pipMode: Boolean? = false,

    @SerializedName("relevantCommentaryStartsVisible")
    val relevantCommentaryStartsVisible: Boolean? = true,
    @SerializedName("resolveManifestUrl")
    val resolveManifestUrl: Boolean? = false,
    @SerializedName("smallGapLimit")
    val smallGapLimit: BigDecimal? = null,

    @SerializedName("trackVideoDataManifest")
    val trackVideoDataManifest: Boolean? = true,

    @SerializedName("videoAnalyticsEventFrequency")
    val videoAnalyticsEventFrequency: BigDecimal? = null,
    @SerializedName("timeToDisableAutoplay")
    val timeToDisableAutoplay: BigDecimal? = null

) : Serializable {
    companion object {
        /**
         * Java serialization checks this value when reading, so changing it makes instances
         * written earlier fail to deserialize with InvalidClassException.
         */
        private const val serialVersionUID = 123L
    }
}
