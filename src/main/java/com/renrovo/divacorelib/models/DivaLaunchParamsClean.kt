package com.renrovo.divacorelib.models

import java.io.Serializable
import java.math.BigDecimal
import com.google.gson.annotations.SerializedName as b_2

/**
 * Fields without defaults (videoId, bitratePreferences, parameters, daiImaAdTagParameters and
 * volume) must be given by every caller. All other fields fall back to the values shown.
 */
data class DivaLaunchParamsClean(

    @b_2("videoId") val videoId: List<String>,
    @b_2("settingId") val settingId: String = "",
    @b_2("dictionaryId") val dictionaryId: String  = "",
    @b_2("token") val token: String = "",
    @b_2("networkError") val networkError: String = "There has been a network error",
    @b_2("settingsError") val settingsError: String  = "There has been an error parsing settings",
    @b_2("deepLinkType") val deepLinkType: DeepLinkType = DeepLinkType.relative,
    @b_2("deepLinkValue") val deepLinkValue: String = "",
    @b_2("preferredAudioTrackName") val preferredAudioTrackName: String = "",
    @b_2("preferredCCTrackName") val preferredCCTrackName: String= "",
    @b_2("bitratePreferences") val bitratePreferences: BitratePrefsClean,
    @b_2("highlightMode") val highlightMode: HighlightsMode = HighlightsMode.none,
    @b_2("parameters") val parameters: Map<String, String>,
    @b_2("daiImaAdTagParameters") val daiImaAdTagParameters: Map<String, String>,
    @b_2("fairplayCertificatePath") val fairplayCertificatePath: String = "",
    @b_2("hdrMode") val hdrMode: Boolean = false,
    @b_2("useCredential") val useCredential: Boolean = false,
    @b_2("volume") val volume: BigDecimal,
    @b_2("muted") val muted:  Boolean = false,
    @b_2("autoplay") val autoplay: Boolean = true,
    @b_2("forceAutoplayMuted") val forceAutoplayMuted: Boolean = true,
    @b_2("detectAdBlock") val detectAdBlock: Boolean = false,
    @b_2("multiviewMode") val multiviewMode: MultiviewMode = MultiviewMode.multiview,
    @b_2("logo") val logo: String = "",
    @b_2("deepLinkValue2") val deepLinkValue2: String = "",
    @b_2("akamaiDebug") val akamaiDebug: Boolean = false,
    @b_2("loop") val loop:  Boolean = false,

    ) : Serializable{
    companion object {
        /**
         * Fixed so Java serialization keeps reading streams written with this same value. Changing
         * it makes those older streams fail with InvalidClassException.
         */
        private const val serialVersionUID: Long = 123
    }
}
