/*
 * Bundles the mobile player's playback settings and callbacks into one object. Each
 * primary-constructor value is both overridden as a property here and forwarded, in order, to the
 * DivaExtraParams constructor. The exception is bitratePreferences, which lives only in this
 * class. A secondary constructor serves callers that supply just a listener and four mapping
 * functions. toString prints every field, but shows function-typed fields as "Function" or null.
 */
package com.renrovo.divaboadapter

import com.renrovo.divacorelib.api.PlaybackCallbacks
import com.renrovo.divacorelib.api.common.DivaListener
import com.renrovo.divacorelib.domain.player.PlayerDisplayMode
import com.renrovo.divacorelib.domain.shared.BitratePreferences
import com.renrovo.divacorelib.entitlement.EntitlementEndpoint
import com.renrovo.divacorelib.models.DeepLinkType
import com.renrovo.divacorelib.models.VideoMetadata
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.google.ads.interactivemedia.pal.NonceRequest

/**
 * All parameters have defaults, so callers name only what they change. For example, omitting
 * everything gives networkError "Network error", deepLinkType relative, hdrMode true, FULLSCREEN
 * mode, and loop false. loop is a val, so it cannot change after construction. bitratePreferences
 * is not in the DivaExtraParams argument list.
 */
class DivaExtraParamsMobile (
        override var networkError: String = "Network error",
        override var params: HashMap<String, String>? = null,
        override var deepLinkType: DeepLinkType = DeepLinkType.relative,
        override var deepLinkValue: String? = null,
        override var preferredAudioTrackName: String = "",
        override var preferredCCTrackName: String = "",
        override var hdrMode: Boolean = true,
        override var playerMode: PlayerDisplayMode = PlayerDisplayMode.FULLSCREEN,
        override val loop: Boolean = false,
        override var daiImaAdTagParameters: Map<String, String> = mapOf(),
        override var divaListener: PlaybackCallbacks? = null,
        override var apisListeners: Array<DivaListener>? = null,
        override var analyticsCustomTagGenerator: ((VideoMetadataClean) -> Map<String, String>)? = null,
        override var analyticsCustomContentDimensionGenerator: ((VideoMetadataClean) -> ArrayList<String>)? = null,
        override var videoMetaDataMap: ((VideoMetadata) -> VideoMetadata)? = null,
        override var ssaiParameters: HashMap<String, String>? = null,
        override var entitlementPayloadMap: ((EntitlementEndpoint, Map<String, Any?>) -> Map<String, Any>)? = null,
        override var palNonceRequestMap: ((nonceBuilder: NonceRequest.Builder) -> NonceRequest.Builder)? = null,
        override var appName: String? = null,
        override var appVersion: String? = null, var bitratePreferences: BitratePreferences? = null) : DivaExtraParams(
        networkError, params, deepLinkType, deepLinkValue, preferredAudioTrackName, preferredCCTrackName, hdrMode,
        playerMode, loop, daiImaAdTagParameters, divaListener, apisListeners, analyticsCustomTagGenerator,
        analyticsCustomContentDimensionGenerator, videoMetaDataMap, ssaiParameters, entitlementPayloadMap,
        palNonceRequestMap, appName, appVersion) {

    // The four lambdas are non-null here, unlike the nullable primary parameters.
    // palNonceRequestMap is set to null, and every unnamed field keeps its primary default.
    // appName and appVersion default to "DivaTestMobile-adapter" and "1.0.0" rather than the
    // primary's null. For example, passing only the five required arguments yields appVersion
    // "1.0.0" and ssaiParameters null.
    constructor(
            divaListener: PlaybackCallbacks?,
            analyticsCustomTagGenerator: (VideoMetadataClean) -> Map<String, String>,
            analyticsCustomContentDimensionGenerator: (VideoMetadataClean) -> ArrayList<String>,
            videoMetaDataMap: (VideoMetadata) -> VideoMetadata,
            entitlementPayloadMap: (EntitlementEndpoint, Map<String, Any?>) -> Map<String, Any>,
            appName: String = "DivaTestMobile-adapter",
            appVersion: String = "1.0.0") : this(
            divaListener = divaListener,
            analyticsCustomTagGenerator = analyticsCustomTagGenerator,
            analyticsCustomContentDimensionGenerator = analyticsCustomContentDimensionGenerator,
            videoMetaDataMap = videoMetaDataMap,
            entitlementPayloadMap = entitlementPayloadMap,
            palNonceRequestMap = null,
            appName = appName,
            appVersion = appVersion)

    // Function-typed fields are shown as "Function" when set and "null" when unset, because ?.let
    // returns null, which the template prints. Lambda identities never reach the output.
    override fun toString(): String {
        // apisListeners uses contentToString so its elements are listed, not the array reference.
        // A null array still prints "null".
        return "DivaExtraParamsMobile(networkError=$networkError, params=$params, deepLinkType=$deepLinkType, deepLinkValue=$deepLinkValue, preferredAudioTrackName=$preferredAudioTrackName, preferredCCTrackName=$preferredCCTrackName, hdrMode=$hdrMode, playerMode=$playerMode, loop=$loop, daiImaAdTagParameters=$daiImaAdTagParameters, divaListener=$divaListener, apisListeners=${apisListeners?.contentToString()}, analyticsCustomTagGenerator=${analyticsCustomTagGenerator?.let {"Function"}}, analyticsCustomContentDimensionGenerator=${analyticsCustomContentDimensionGenerator?.let {"Function"}}, videoMetaDataMap=${videoMetaDataMap?.let {"Function"}}, ssaiParameters=$ssaiParameters, entitlementPayloadMap=${entitlementPayloadMap?.let {"Function"}}, palNonceRequestMap=${palNonceRequestMap?.let {"Function"}}, appName=$appName, appVersion=$appVersion, bitratePreferences=$bitratePreferences)"
    }
}
