/*
 * Holds one video's metadata as an immutable model that Gson maps from JSON objects whose keys
 * match the property names exactly, and that can also travel through Java serialization.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * When built from Kotlin code, only videoId is required: text fields default to empty strings, the
 * three enums to vod, none and full, and nested objects and lists to null, though every optional
 * field still accepts an explicit null. trimIn, trimOut and expectedDuration use BigDecimal so
 * decimal values keep their exact digits. Java serialization only succeeds if every non-null
 * nested value is itself serializable.
 */
data class VideoMetadata(

    @SerializedName("videoId")
    val videoId: String,

    @SerializedName("title")
    val title: String? = "",

    @SerializedName("subtitle")
    val subtitle: String? = "",

    @SerializedName("image")
    val image: String? = "",

    @SerializedName("eventId")
    val eventId: String? = "",

    @SerializedName("programDateTime")
    val programDateTime: String? = "",

    @SerializedName("trimIn")
    val trimIn: BigDecimal? = null,

    @SerializedName("trimOut")
    val trimOut: BigDecimal? = null,

    @SerializedName("expectedDuration")
    val expectedDuration: BigDecimal? = null,

    @SerializedName("assetState")
    val assetState: AssetState? = AssetState.vod,

    @SerializedName("stereoMode")
    val stereoMode: StereoMode? = StereoMode.none,

    @SerializedName("ad")
    val ad: String? = "",

    @SerializedName("sources")
    val sources: List<VideoSource>? = null,

    @SerializedName("audioTracks")
    val audioTracks: List<AudioTrack>? = null,

    @SerializedName("defaultAudioTrackId")
    val defaultAudioTrackId: String? = "",

    @SerializedName("dvrType")
    val dvrType: DvrType? = DvrType.full,

    @SerializedName("capabilities")
    val capabilities: Capabilities? = null,

    @SerializedName("rokuBifProvision")
    val rokuBifProvision: RokuBifProvision? = null,

    @SerializedName("vttThumbnails")
    val vttThumbnails: VideoMetadataVttThumbnails? = null,

    @SerializedName("skipIntervals")
    val skipIntervals: List<SkipInterval>? = null,

    @SerializedName("upNext")
    val upNext: UpNext? = null,

    @SerializedName("related")
    val related: Related? = null,

    @SerializedName("customDataPanels")
    val customDataPanels: List<CustomDataPanel>? = null,

    @SerializedName("multicam")
    val multicam: Multicam? = null,

    @SerializedName("overlayThumbnailUrl")
    val overlayThumbnailUrl: String? = "",

    @SerializedName("videoLists")
    val videoLists: List<VideoList>? = null,

    @SerializedName("socialSharing")
    val socialSharing: SocialSharing? = null,

    @SerializedName("customActions")
    val customActions: List<CustomAction>? = null,

    @SerializedName("customAttributes")
    val customAttributes: Map<String, String>? = null,

    @SerializedName("recommendation")
    val recommendation: Recommendation? = null,

    @SerializedName("behaviour")
        val behaviour: Behaviour? = null

) : Serializable {
    // A const val inside the companion becomes a static field on VideoMetadata itself, which is
    // where Java serialization looks for the version id.
    companion object {
        /**
         * Streams written with a different value fail with InvalidClassException when read back.
         */
        private const val serialVersionUID = 123L
    }
}
