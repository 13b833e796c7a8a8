/*
 * Holds optional settings for a playback session: display and track preferences, deep-link data,
 * ad and SSAI parameters, listeners, and mapping functions that reshape metadata, entitlement
 * payloads and PAL nonce builders. Every property has a default, so callers set only what they
 * need. The function-typed properties are hooks that are stored here and not invoked by this
 * class. toString prints a readable summary of the settings, and the secondary constructor is a
 * shortcut for supplying the listener and the three metadata hooks.
 */
package com.renrovo.divaboadapter

import com.renrovo.divacorelib.api.PlaybackCallbacks
import com.renrovo.divacorelib.api.common.DivaListener
import com.renrovo.divacorelib.domain.player.PlayerDisplayMode
import com.renrovo.divacorelib.entitlement.EntitlementEndpoint
import com.renrovo.divacorelib.models.DeepLinkType
import com.renrovo.divacorelib.models.VideoMetadata
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.google.ads.interactivemedia.pal.NonceRequest

/**
 * Every property is open and, except loop, mutable, so a subclass can override any of them and a
 * holder can change values after construction; loop is a read-only val.
 */
open class DivaExtraParams(
    open var networkError: String = "Network error",
    open var params: HashMap<String, String>? = null,
    open var deepLinkType: DeepLinkType = DeepLinkType.relative,
    open var deepLinkValue: String? = null,
    open var preferredAudioTrackName: String = "",
    open var preferredCCTrackName: String = "",
    open var hdrMode: Boolean = true,
    open var playerMode: PlayerDisplayMode = PlayerDisplayMode.FULLSCREEN,
    open val loop: Boolean = false,

    open var daiImaAdTagParameters: Map<String, String> = mapOf(),
    open var divaListener: PlaybackCallbacks? = null,
    open var apisListeners: Array<DivaListener>? = null,

    open var analyticsCustomTagGenerator: ((VideoMetadataClean) -> Map<String, String>)? = null,
    open var analyticsCustomContentDimensionGenerator: ((VideoMetadataClean) -> ArrayList<String>)? = null,
    open var videoMetaDataMap: ((VideoMetadata) -> VideoMetadata)? = null,


    open var ssaiParameters: HashMap<String, String>? = null,
    open var entitlementPayloadMap: ((EntitlementEndpoint, Map<String, Any?>) -> Map<String, Any>)? = null,
    open var palNonceRequestMap: ((nonceBuilder: NonceRequest.Builder) -> NonceRequest.Builder)? = null,

    open var appName: String? = null,
    open var appVersion: String? = null
) {
    /**
     * Function-typed properties print as "Function" when set and null when not, rather than as the
     * lambda object. The listener array goes through contentToString, so its elements appear
     * instead of the array's identity, and a null array prints as null.
     */
    override fun toString(): String {
        // Fields appear in the same order as the primary constructor's parameters.
        return "DivaExtraParams(" +
                "networkError=$networkError, " +
                "params=$params, " +
                "deepLinkType=$deepLinkType, " +
                "deepLinkValue=$deepLinkValue, " +
                "preferredAudioTrackName=$preferredAudioTrackName, " +
                "preferredCCTrackName=$preferredCCTrackName, " +
                "hdrMode=$hdrMode, " +
                "playerMode=$playerMode, " +
                "loop=$loop, " +
                "daiImaAdTagParameters=$daiImaAdTagParameters, " +
                "divaListener=$divaListener, " +
                "apisListeners=${apisListeners?.contentToString()}, " +
                "analyticsCustomTagGenerator=${
                    if (analyticsCustomTagGenerator != null) "Function" else null
                }, " +
                "analyticsCustomContentDimensionGenerator=${
                    if (analyticsCustomContentDimensionGenerator != null) "Function" else null
                }, " +
                "videoMetaDataMap=${
                    if (videoMetaDataMap != null) "Function" else null
                }, " +
                "ssaiParameters=$ssaiParameters, " +
                "entitlementPayloadMap=${if (entitlementPayloadMap != null) "Function" else null}, " +
                "palNonceRequestMap=${if (palNonceRequestMap != null) "Function" else null}, " +
                "appName=$appName, " +
                "appVersion=$appVersion" +
                ", )"
    }

    /**
     * Requires all three metadata hooks to be non-null, while the listener may be null. Every
     * other setting keeps its primary default, so, for example, hdrMode stays true and playerMode
     * stays FULLSCREEN. Passing null for entitlementPayloadMap matches its default, and appName
     * and appVersion fall back to fixed strings when omitted.
     */
    constructor(
        divaListener: PlaybackCallbacks?,
        analyticsCustomTagGenerator: (VideoMetadataClean) -> Map<String, String>,
        analyticsCustomContentDimensionGenerator: (VideoMetadataClean) -> ArrayList<String>,
        videoMetaDataMap: (VideoMetadata) -> VideoMetadata,
        appName: String = "DivaTestMobile-adapter",
        appVersion: String = "1.0.0",
    ) : this(
        divaListener = divaListener,
        analyticsCustomTagGenerator = analyticsCustomTagGenerator,
        analyticsCustomContentDimensionGenerator = analyticsCustomContentDimensionGenerator,
        videoMetaDataMap = videoMetaDataMap,
        entitlementPayloadMap = null,
        appName = appName,
        appVersion = appVersion
    )
}
