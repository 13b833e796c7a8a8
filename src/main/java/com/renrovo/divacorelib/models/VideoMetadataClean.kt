package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * @param videoId The ID of the media asset whose metadata is represented by this object.
 * @param title The media asset's title.
 * @param subtitle The media asset's subtitle.
 * @param image A URL that points to a thumbnail image for the media asset.
 * @param eventId The ID of an event to which the media asset belongs.
 * @param programDateTime The program date time of the media asset.
 * @param trimIn The starting point of the video stream that the Player surfaces.
 * @param trimOut Specifies the duration (in seconds) of the stream available through the player.
 * @param expectedDuration Specifies the expected duration (in seconds) of the stream available through the player.
 * @param assetState Represents the asset state from which the expected duration is valid (default vod).
 * @param stereoMode The project settings stereo mode (default none).
 * @param ad URLs for VAST/VMAP/DAI tags.
 * @param sources An array of sources objects that 'point' to media streams.
 * @param audioTracks Stream audio tracks metadata.
 * @param defaultAudioTrackId As per the ID prop on the audioTracks configuration. This audio stream will be chosen on startup.
 * @param dvrType The type of DVR that is available when the video is played (default full).
 * @param capabilities The capabilities of the playback system given the content that is being played (i.e. what is possible on this media selected).
 * @param rokuBifProvision Object containing the relevant values for the Roku BIF Provision service.
 * @param skipIntervals Detailed information regarding the positional content ranges of the video that drive skippable content types.
 * @param upNext Configuration for the Up Next widget that plays media recommendations.
 * @param related Configuration for related content to present a viewer alongside a video.
 * @param customDataPanels Custom data panels configuration to surface client specific data.
 * @param multicam Multicam configuration.
 * @param overlayThumbnailUrl An image URL where an image asset can be downloaded for the player's thumbnail overlay.
 * @param videoLists Video lists configuration.
 * @param socialSharing Social sharing configurations for how a user can share the currently playing media.
 * @param customActions An array of objects allowing clients to add additional actions into the player UI.
 * @param customAttributes The client specific custom key/value pairs.
 * @param recommendation The recommendation object defines how to show suggestions.
 * @param behaviour The behaviour object defines player's behaviour.
 * @param vttThumbnails Thumbnails based on VTT file. Holds an URL from which it is possible to obtain the VTT file.
 */
data class VideoMetadataClean(
    @SerializedName("videoId")
    val videoId: String,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subtitle")
    val subtitle: String = "",
    @SerializedName("image")
    val image: String = "",
    @SerializedName("eventId")
    val eventId: String = "",
    @SerializedName("programDateTime")
    val programDateTime: String = "",
    @SerializedName("trimIn")
    val trimIn: BigDecimal,
    @SerializedName("trimOut")
    val trimOut:  BigDecimal,
    @SerializedName("expectedDuration")
    val expectedDuration:  BigDecimal,
    @SerializedName("assetState")
    val assetState: AssetState = AssetState.vod,
    @SerializedName("stereoMode")
    val stereoMode: StereoMode = StereoMode.none,
    @SerializedName("ad")
    val ad: String = "",
    @SerializedName("sources")
    val sources: List<VideoSourceClean>,
    @SerializedName("audioTracks")
    val audioTracks : List<AudioTrackClean>,
    @SerializedName("defaultAudioTrackId")
    val defaultAudioTrackId: String = "",
    @SerializedName("dvrType")
    val dvrType: DvrType = DvrType.full,
    @SerializedName("capabilities")
    val capabilities: CapabilitiesClean,
    @SerializedName("rokuBifProvision")
    val rokuBifProvision: RokuBifProvisionClean,
    @SerializedName("skipIntervals")
    val skipIntervals: List<SkipIntervalClean>,
    @SerializedName("upNext")
    val upNext: UpNextClean,
    @SerializedName("related")
    val related: RelatedClean,
    @SerializedName("customDataPanels")
    val customDataPanels: List<CustomDataPanelClean>,
    @SerializedName("multicam")
    val multicam: MulticamClean,
    @SerializedName("overlayThumbnailUrl")
    val overlayThumbnailUrl: String = "",
    @SerializedName("videoLists")
    val videoLists: List<VideoListClean>,
    @SerializedName("socialSharing")
    val socialSharing: SocialSharingClean,
    @SerializedName("customActions")
    val customActions: List<CustomActionClean>,
    @SerializedName("customAttributes")
    val customAttributes: Map<String, String>,
    @SerializedName("recommendation")
    val recommendation: RecommendationClean,
    @SerializedName("behaviour")
    val behaviour: BehaviourClean,
    @SerializedName("vttThumbnails")
    val vttThumbnails: VideoMetadataVttThumbnails? = null
) : Serializable {
    // Java serialization looks up serialVersionUID as a static final long field on
    // VideoMetadataClean itself. Declaring it as a const val in the companion object places it
    // there. A plain val would live on the companion instance, be ignored, and leave the JVM to
    // compute a version from the class shape.
    companion object {
        /**
         * Java deserialization compares this number with the one recorded in the stream. An
         * instance written while it was 123 fails to read back with InvalidClassException once it
         * changes. Keep it when adding fields, since fields missing from older streams are left at
         * the JVM default (null or zero) and Kotlin defaults are skipped. Change it only when old
         * streams must be rejected. Every field type, nested ones included, must also be
         * Serializable, or writing fails with NotSerializableException.
         */
        private const val serialVersionUID = 123L
    }
}
