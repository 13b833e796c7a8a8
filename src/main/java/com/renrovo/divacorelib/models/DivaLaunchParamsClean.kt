/*
 * Bundles launch options (ids, messages, flags, track names, two string maps, modes and a volume)
 * into one immutable value. Gson maps each property to the JSON key in its annotation, and Java
 * serialization can also store the whole object. Kotlin callers fill only the properties they
 * need, and every other property keeps its default. Nothing here changes after construction.
 */
package com.renrovo.divacorelib.models

import java.io.Serializable
import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

/**
 * Five properties have no default and must always be passed: videoId, bitratePreferences,
 * parameters, daiImaAdTagParameters and volume. As a data class, its equals, hashCode and copy
 * cover every constructor property, so two instances whose maps hold equal entries compare equal.
 */
data class DivaLaunchParamsClean(

    @SerializedName("videoId") val videoId: List<String>,
    @SerializedName("settingId") val settingId: String = "",
    @SerializedName("dictionaryId") val dictionaryId: String  = "",
    @SerializedName("token") val token: String = "",
    @SerializedName("networkError") val networkError: String = "There has been a network error",
    @SerializedName("settingsError") val settingsError: String  = "There has been an error parsing settings",
    @SerializedName("deepLinkType") val deepLinkType: DeepLinkType = DeepLinkType.relative,
    @SerializedName("deepLinkValue") val deepLinkValue: String = "",
    @SerializedName("preferredAudioTrackName") val preferredAudioTrackName: String = "",
    @SerializedName("preferredCCTrackName") val preferredCCTrackName: String= "",
    @SerializedName("bitratePreferences") val bitratePreferences: BitratePrefsClean,
    @SerializedName("highlightMode") val highlightMode: HighlightsMode = HighlightsMode.none,
    @SerializedName("parameters") val parameters: Map<String, String>,
    @SerializedName("daiImaAdTagParameters") val daiImaAdTagParameters: Map<String, String>,
    @SerializedName("fairplayCertificatePath") val fairplayCertificatePath: String = "",
    @SerializedName("hdrMode") val hdrMode: Boolean = false,
    @SerializedName("useCredential") val useCredential: Boolean = false,
    @SerializedName("volume") val volume: BigDecimal,
    @SerializedName("muted") val muted:  Boolean = false,
    @SerializedName("autoplay") val autoplay: Boolean = true,
    @SerializedName("forceAutoplayMuted") val forceAutoplayMuted: Boolean = true,
    @SerializedName("detectAdBlock") val detectAdBlock: Boolean = false,
    @SerializedName("multiviewMode") val multiviewMode: MultiviewMode = MultiviewMode.multiview,
    @SerializedName("logo") val logo: String = "",
    @SerializedName("deepLinkValue2") val deepLinkValue2: String = "",
    @SerializedName("akamaiDebug") val akamaiDebug: Boolean = false,
    @SerializedName("loop") val loop:  Boolean = false,

    ) : Serializable{
    companion object {
        /**
         * Java serialization checks this number when reading, so changing it makes bytes written
         * earlier fail to load. Each property's runtime object must also be serializable, or
         * writing throws.
         */
        private const val serialVersionUID: Long = 123
    }
}
