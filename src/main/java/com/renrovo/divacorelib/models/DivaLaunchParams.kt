package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * DivaLaunchParams is Deserializable implementation of launch configurations.
 * @property videoId a list of videoIds
 * @property networkError message displayed when there are network issues
 * @property settingsError message displayed when there are errors parsing settings
 * @property dictionaryId id to be used for the localization dictionary
 * @property settingId publishing point id
 * @property token mediaToken to be used to authenticate media and settings
 * @property deepLinkType relative or absolute
 * @property deepLinkValue deep link position
 * @property deepLinkValue2 second parameter for deepLink
 * @property preferredAudioTrackName audio locale id/name
 * @property preferredCCTrackName subtitle locale id/name
 * @property bitratePreferences bitrate preferences for abr
 * @property highlightMode highlights mode, default is HighlightsMode.none
 * @property parameters additional parameters
 * @property daiImaAdTagParameters additional ad tag parameters
 * @property fairplayCertificatePath path of the fairplay certificate
 * @property hdrMode set to true to use a hdr vod
 * @property useCredential asks for credentials
 * @property volume preferred volume to start with
 * @property muted if set to true the player will start muted, default is false
 * @property autoplay auto-start playback without tapping on play button, default is true
 * @property forceAutoplayMuted force muting on autoplay, default is true
 * @property detectAdBlock enables the AdBlock warning
 * @property multiviewMode multiview mode, default is MultiviewMode.multiview
 * @property logo logo
 * @property akamaiDebug set to true to enable debug for akamai
 * @property loop loop playback
 */
data class DivaLaunchParams(
        @SerializedName("videoId")
        var videoId : List<String>? = null,
        @SerializedName("settingId")
        val settingId : String? = "",
        @SerializedName("dictionaryId")
        val dictionaryId : String? = "",
        @SerializedName("token")
        val token : String? = "",
        @SerializedName("networkError")
        val networkError : String? = "There has been a network error",
        @SerializedName("settingsError")
        val settingsError : String? = "There has been an error parsing settings",
        @SerializedName("deepLinkType")
        val deepLinkType : DeepLinkType? = DeepLinkType.relative,
        @SerializedName("deepLinkValue")
        val deepLinkValue : String? = "",
        @SerializedName("preferredAudioTrackName")
        val preferredAudioTrackName : String? = "",
        @SerializedName("preferredCCTrackName")
        val preferredCCTrackName : String? = "",
        @SerializedName("bitratePreferences")
        val bitratePreferences : BitratePrefs? = null,
        @SerializedName("highlightMode")
        val highlightMode : HighlightsMode? = HighlightsMode.none,
        @SerializedName("parameters")
        val parameters: Map<String, String>? = null,
        @SerializedName("daiImaAdTagParameters")
        val daiImaAdTagParameters: Map<String, String>? = null,
        @SerializedName("fairplayCertificatePath")
        val fairplayCertificatePath: String? = "",
        @SerializedName("hdrMode")
        val hdrMode : Boolean? = false,
        @SerializedName("useCredential")
        val useCredential: Boolean? = false,
        @SerializedName("volume")
        val volume: BigDecimal? = null,
        @SerializedName("muted")
        val muted: Boolean? = false,
        @SerializedName("autoplay")
        val autoplay: Boolean? = true,
        @SerializedName("forceAutoplayMuted")
        val forceAutoplayMuted: Boolean? = true,
        @SerializedName("detectAdBlock")
        val detectAdBlock: Boolean? = false,
        @SerializedName("multiviewMode")
        val multiviewMode : MultiviewMode? = MultiviewMode.multiview,
        @SerializedName("logo")
        val logo: String? = "",
        @SerializedName("deepLinkValue2")
        val deepLinkValue2: String? = "",
        @SerializedName("akamaiDebug")
        val akamaiDebug: Boolean? = false,
        @SerializedName("loop")
        val loop: Boolean? = false) : Serializable{
    // Every constructor parameter has a default, so Kotlin also emits a no-argument constructor.
    // Gson uses it, so keys missing from the JSON keep the defaults above, while an explicit JSON
    // null still overwrites them; this is why every property is nullable. The backing field of a
    // companion val is emitted as a private static final field on DivaLaunchParams itself, which
    // is where Java serialization looks for serialVersionUID.
    companion object {
        /**
         * Java serialization compares this number when reading back a stored or passed
         * DivaLaunchParams, for example from an Intent or Bundle. If it differs, reading fails
         * with InvalidClassException. Leave it at 123 for compatible changes such as adding a
         * field. Raise it only when older serialized instances must be rejected.
         */
        private val serialVersionUID: Long = 123
    }
}
