/*
 * Fetches playback entitlement for a video and drives heartbeats through the EntitlementProvider2
 * base. processEntitlement resolves the URL and reads DRM-specific private tags from the video's
 * custom attributes. It stores those tags and any PAL nonce in a shared SessionHelper, then fills
 * an EntitlementProvider with session, user and video values and, when ads are flagged, extra data
 * parameters. A blank URL for an EntitlementRequest answers at once from the source's own URI and
 * DRM data. Otherwise the response fields drive heartbeat scheduling, the playback session id and
 * ads tracking, and the heartbeat starts after the callback on success.
 */
package com.renrovo.divaboadapter.entitlements

import ads.model.PALExtraParameters
import com.renrovo.divaboadapter.adsPlugin.AdsCore
import com.renrovo.divaboadapter.sessionid.SessionIdStore
import com.renrovo.divacorelib.data.network.HttpRequester
import com.renrovo.divacorelib.data.network.JsonHttpClient
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.entitlement.ContentEntitlement
import com.renrovo.divacorelib.entitlement.EntitlementEndpoint
import com.renrovo.divacorelib.entitlement.EntitlementError
import com.renrovo.divacorelib.entitlement.EntitlementProvider
import com.renrovo.divacorelib.entitlement.EntitlementProvider2
import com.renrovo.divacorelib.entitlement.EntitlementRequestType
import com.renrovo.divacorelib.entitlement.EntitlementRequestType.EntitlementRequest
import com.renrovo.divacorelib.entitlement.EntitlementResponse
import com.renrovo.divacorelib.entitlement.EntitlementResponse.ErrorResponse
import com.renrovo.divacorelib.entitlement.EntitlementResponse.ResultResponse
import com.renrovo.divacorelib.models.DRMData
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divacorelib.utils.NonceState.Success

class EntitlementRequester(
    private val stringResolver: TemplateTags,
    private val getCurrentUserAccountAccessToken: () -> String,
    private var baseUrl: String,
    private var resolvedUrl: String? = null,
    private var heartbeatInterval: Long? = 10_000,
    private val sessionIdManager: SessionIdStore,
    private val sessionIdTemplate: String?,
    private val retryCount: Int? = DEFAULT_RETRY_COUNT,
    private val adsEnabledFlag: String?,
    private val extraParams: Map<String, String>? = null,
    private val secretTxt: String = "SECRET_PLACEHOLDER",
    private val requestHandler: HttpRequester = JsonHttpClient(),
    private val adsPluginsCore: AdsCore,
    private val responseTransformer: ((EntitlementEndpoint, Map<String, Any>) -> Map<String, Any>)? = null
) :
    EntitlementProvider2(baseUrl, resolvedUrl, heartbeatInterval, adsPluginsCore.tracker.adsStatus) {

    /**
     * Created on first use and reused for every request, so tags written in one call (origin, DRM
     * provider, nonce, playback session id) persist into later calls unless overwritten. It copies
     * stringResolver's tags only when it is created.
     */
    private val sessionHelper by lazy { SessionHelper(stringResolver, sessionIdManager) }

    override var heartBeatInterval: Long?
        get() = heartbeatInterval
        set(intervalMilliseconds) {
            heartbeatInterval = intervalMilliseconds
        }

    override var heartBeatUrl: String?
        get() = resolvedUrl
        set(heartBeatUrl) {
            resolvedUrl = heartBeatUrl
        }

    override var primaryUrl: String?
        get() = baseUrl
        set(newPrimaryUrl) {
            // A null URL is stored as an empty string, so the getter returns empty rather than
            // null afterwards.
            baseUrl = newPrimaryUrl.orEmpty()
        }

    override fun processEntitlement(
        requestType: EntitlementRequestType,
        videoMetadata: VideoMetadataClean,
        videoSource: VideoSourceClean,
        stringResolver: TemplateTags,
        position: Long?,
        callback: (EntitlementResponse?) -> Unit
    ) {
        val entitlementUrl = resolveUrl(requestType)

        if (entitlementUrl == null) {
            // Code 22 is also the fallback error code for a failed request further down.
            callback(ErrorResponse(EntitlementError(22, "Entitlement URL is null")))
            return
        }

        val drmType = videoSource.drm.type
        // Each private tag key is its prefix followed by the DRM type's value, so only tags for
        // the source's DRM type are read; a missing tag yields null.
        val customTags = videoMetadata.customAttributes

        //private tags
        val entitlementContentKeyData = (customTags["$CONTENT_KEY_DATA_PREFIX${drmType.value}"])
        val entitlementSourceOrigin = (customTags["$ORIGIN_KEY_PREFIX${drmType.value}"])
        val entitlementDrmProvider = (customTags["$PROVIDER_KEY_PREFIX${drmType.value}"])
        // Only a value equal to "true", ignoring case, gives true; a missing tag gives false.
        val isChromecast = customTags[CHROMECAST_FLAG_KEY].toBoolean()

        // Null values leave whatever an earlier call stored in the helper untouched.
        sessionHelper.setSourceOrigin(entitlementSourceOrigin)
        sessionHelper.setDrmProvider(entitlementDrmProvider)

        // The third argument is true only for the exact provider tag "castlabs". A supplied
        // transformer is wrapped so its result reaches the provider as a mutable copy.
        val provider = EntitlementProvider(
            requestType,
            sessionHelper.stringResolver,
            entitlementDrmProvider == "castlabs",
            requestHandler,
            responseTransformer?.let { transform -> { endpoint, params -> transform(endpoint, params).toMutableMap() } }
        )

        // Retrieve NonceState from the adsCalls
        val palBundle = adsPluginsCore.tracker.adsStatus.value

        // Only a Success state stores a nonce; otherwise a nonce from an earlier call remains.
        if (palBundle is Success) sessionHelper.setPalNonce(palBundle.data.nonce)

        provider.putVideoParams(
            videoMetadata,
            videoSource,
            entitlementContentKeyData,
        )
        provider.putParam("SessionId", sessionHelper.resolveString("{Run.SessionID}"))
        provider.putParam(
            "PlaybackSessionId",
            sessionHelper.resolveString("{Run.PlaybackSessionId}")
        )
        provider.putParam("User", getCurrentUserAccountAccessToken())
        provider.putParam("VideoKind", sessionHelper.resolveString("{v.kind}"))

        // VideoOfferType is sent only when the attribute exists.
        videoMetadata.customAttributes["v_offer_type"]?.let {
            provider.putParam("VideoOfferType", it)
        }

        provider.putOther(
            (sessionIdTemplate ?: "{Run.SessionID}|{p.platform}|{p.platform}_{p.device}").let {
                sessionHelper.resolveString(it).replace(UNDEFINED_VALUE, "")
            }
        )

        // Data parameters are added only when the flag is exactly "1". A null extraParams map
        // sends none, and each value is resolved as a template.
        if (adsEnabledFlag == "1") {
            val paramValues = extraParams?.let {
                sessionHelper.resolveMap(extraParams)
            } ?: emptyMap()

            provider.putDataParams(
                paramValues,
                sessionHelper.resolveString("{Run.SessionID}"),
                position
            )
        }

        // Only an EntitlementRequest with a blank URL skips the network, answering from the
        // source's URI and DRM data. Its header pairs become a map in which a repeated key keeps
        // its last value. Other request types with a blank URL still go through sendRequest.
        if (requestType is EntitlementRequest && entitlementUrl.isBlank()) {
            val responseMap = ContentEntitlement(
                videoSource.uri,
                DRMData(
                    videoSource.drm.licenseUrl,
                    videoSource.drm.token,
                    videoSource.drm.headers.associate { it.key to it.value }
                )
            )

            callback(ResultResponse(responseMap))
        } else {
            // Error code reported on failure; replaced by the server's ResponseCode once parsed
            var code = 22
            // A null retry count falls back to DEFAULT_RETRY_COUNT (4), and the URL is itself
            // expanded as a template.
            provider.sendRequest(
                sessionHelper.resolveString(entitlementUrl),
                secretTxt,
                retryCount = retryCount ?: DEFAULT_RETRY_COUNT,
                callback = { entitlementResponse ->
                    try {
                        // A non-numeric ResponseCode makes toInt throw, and the catch then reports
                        // the code held so far.
                        val responseCode = provider.getResponseString("ResponseCode")

                        if (responseCode != null) {
                            code = responseCode.toInt()
                        }

                        val heartBeatTimeSecondString =
                            provider.getResponseString("HeartBeatTime")

                        // HeartBeatTime is read as seconds and scheduled in milliseconds, e.g.
                        // "30" gives 30000.
                        if (heartBeatTimeSecondString != null) {
                            val heartBeat = heartBeatTimeSecondString.toLong()
                            scheduleHeartbeat(heartBeat * 1000)
                        }

                        val contentUrl = provider.getResponseString("ContentUrl")
                        val palActionParameters = provider.getResponseString("ActionParameters")
                        val palPlaybackId = provider.getResponseString("PlaybackSessionId")

                        // A non-empty server id replaces Run.PlaybackSessionId in the helper, so
                        // later resolutions, including those in later calls, use it.
                        palPlaybackId?.let { id ->
                            if (id.isNotEmpty()) {
                                sessionHelper.stringResolver
                                    .putString("Run.PlaybackSessionId", id)
                            }
                        }

                        val trackingUrl = provider.getResponseString("TrackingUrl")

                        // PAL extra parameters are set only when a TrackingUrl is returned, after
                        // the tracking URL has been passed on.
                        trackingUrl?.let {
                            adsPluginsCore.onTrackingUrlReceived(it)
                            adsPluginsCore.setPalExtraParameters(
                                PALExtraParameters(
                                    palActionParameters,
                                    palPlaybackId,
                                    contentUrl
                                )
                            )
                        }

                        // The callback runs before the heartbeat starts. If it throws, the catch
                        // below calls it again with an ErrorResponse.
                        callback(entitlementResponse)

                        // Heartbeats start only for a ResultResponse.
                        if (entitlementResponse is ResultResponse) {
                            startHeartbeat(requestType)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                        callback(
                            ErrorResponse(
                                EntitlementError(
                                    code = code,
                                    exception = e.toString()
                                )
                            )
                        )
                    }
                }
            )
        }
    }

    companion object {
        //private tags
        const val CONTENT_KEY_DATA_PREFIX = "internal_ContentKeyData_"
        const val ORIGIN_KEY_PREFIX = "internal_Origin_"
        const val PROVIDER_KEY_PREFIX = "internal_Provider_"
        const val UNDEFINED_VALUE = "undefined"
        /**
         * Used when retryCount is null, both as the constructor default and at send time.
         */
        const val DEFAULT_RETRY_COUNT = 4
        const val CHROMECAST_FLAG_KEY = "internal_isChromecast"
    }
}
