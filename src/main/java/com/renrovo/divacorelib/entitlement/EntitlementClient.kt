/*
 * Builds and sends entitlement requests, with its settings read once from a string config map at
 * construction: URLs, secret, version, retries, heartbeat timing, a data map and the user name.
 * processEntitlement gets a URL for the request type and fills an EntitlementProvider with video
 * fields, user, asset state, every config entry and extra params. For version "1" it also adds
 * data params. It then sends the request with the secret key and retry count. On the response it
 * reads ResponseCode and HeartBeatTime, passes the response to the callback, and starts the
 * heartbeat after a result response.
 */
package com.renrovo.divacorelib.entitlement

import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.DRMData
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divacorelib.utils.NonceState

import og.g_2

import org.json.JSONException

/**
 * The _useId argument is only the starting user name; a non-blank "User" config entry replaces it
 * at the end of init.
 */
internal class EntitlementClient(_useId: String = "", _config: Map<String, String>?) : ClientBase(nonce = g_2(NonceState.Loading)) {

    private val config: Map<String, String>? = _config
    var userName = _useId
    private var secretKey = ""
    private var entitlementVersion = ""
    private var extraParams = ""
    private var retryCount = DEFAULT_RETRIES
    private var contentKeyData: String? = null
    private var dataMap: Map<String, String>? = null

    init {
        lookupConfig("processingUrlCallPath")?.let {
            primaryUrl = it
        }
        lookupConfig("heartBeatCallPath")?.let {
            heartBeatUrl = it
        }
        lookupConfig("secretTxt")?.let {
            secretKey = it
        }
        // "Version" wins over "entitlementVersion": when it is found, the let returns a non-null
        // Unit, so the elvis fallback is skipped.
        lookupConfig("Version")?.let {
            entitlementVersion = it
        } ?: lookupConfig("entitlementVersion")?.let {
            entitlementVersion = it
        }
        lookupConfig("Other")?.let {
            extraParams = it
        }
        lookupConfig("EntitlementRetries")?.let {
            // A value that is not an integer, such as "abc", leaves the default of 4.
            retryCount = try { it.toInt() } catch (_: Exception) { DEFAULT_RETRIES }
        }
        lookupConfig("contentKeyData")?.let {
            contentKeyData = it
        }
        lookupConfig("heartBeatInterval")?.let {
            // An interval that does not parse becomes -1, and that -1 is still applied.
            heartbeatInterval = try { it.toLong() } catch (_: Exception) { -1 }
            applyHeartbeatInterval(heartbeatInterval!!)
        }
        lookupConfig("heartBeatSeekInterval")?.let {
            try {
                applyPosition(it.toLong())
            } catch (_: Exception) {
                applyPosition(null)
            }
        }
        (lookupConfig("data") ?: lookupConfig("Data"))?.let { dataString ->
            dataMap = try {
                // For example, "a:1,b:2" gives {a=1, b=2}. A repeated key keeps its last value.
                // Any entry without a colon throws, which empties the whole map.
                dataString.split(",").associateBy(
                    { it.split(":")[0] },
                    { it.split(":")[1] }
                )
            } catch (_: Exception) {
                mapOf()
            }
        }
        lookupConfig("User")?.let {
            userName = it
        }
        // This runs last, so a missing or blank heartbeat URL overrides any interval applied
        // earlier with -1.
        if(heartBeatUrl?.trim().isNullOrEmpty()) {
            applyHeartbeatInterval(-1)
        }
    }

    // Tries the key as given, then lowercased, then uppercased; blank values count as missing.
    private fun lookupConfig(key: String): String? {
        // Returns null when config itself is null or none of the three spellings is present.
        val value = config?.get(key) ?: config?.get(key.lowercase()) ?: config?.get(key.uppercase()) ?: return null
        return if(value.isBlank()) null else value
    }

    override fun processEntitlement(
        requestType: EntitlementRequestType,
        videoMetadata: VideoMetadataClean,
        videoSource: VideoSourceClean,
        stringResolver: TemplateTags,
        seekTime: Long?,
        callback: (EntitlementResponse) -> Unit
    ) {

        // A null URL reports error code 22 without sending anything.
        val url = getUrl(requestType) ?: return callback(
            EntitlementResponse.ErrorResponse(
                EntitlementError(
                    22,
                    "Entitlement URL is null"
                )
            )
        )

        val provider = EntitlementProvider(requestType, stringResolver, true)
        provider.putVideoParams(videoMetadata, videoSource, contentKeyData)
        provider.putParam("User", userName)
        provider.putParam("VideoKind", videoMetadata.assetState.toString().lowercase())
        config?.let {
            provider.putAllParams(it)
        }
        // The second argument is true only when the extra params contain no '|'.
        provider.putOther(extraParams, !extraParams.contains("|"))

        if(entitlementVersion == "1") {
            dataMap?.let {
                // Data params are sent only when a seek time is given or the map has entries.
                if(seekTime != null || !it.isEmpty()) {
                    provider.putDataParams(it, seek = seekTime)
                }
            }
        }

        // A blank (not null) URL on an entitlement request skips the network and answers with the
        // source's own URI and DRM license URL, token and headers. Other request types still send.
        if(requestType is EntitlementRequestType.EntitlementRequest) {
            if(url.isBlank()) {
                callback(
                    EntitlementResponse.ResultResponse(
                        ContentEntitlement(
                            source = videoSource.uri,
                            drmData = DRMData(
                                licenseUrl = videoSource.drm.licenseUrl,
                                token = videoSource.drm.token,
                                headers = videoSource.drm.headers.associate { h -> Pair(h.key, h.value) }
                            )
                        )
                    )
                )
                return
            }
        }

        provider.sendRequest(url, secretKey, retryCount = retryCount) { response ->
            var responseCode = 22
            try {
                provider.getResponseString("ResponseCode")?.let {
                    responseCode = it.toInt()
                }

                provider.getResponseString("HeartBeatTime")?.let {
                    // The value is scaled by 1000, so "30" schedules 30000.
                    scheduleHeartbeat(it.toLong() * 1000)
                }

                callback(response)

                if(response is EntitlementResponse.ResultResponse) {
                    // The heartbeat starts only after the callback has received a result response.
                    startHeartbeat(requestType)
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
                callback(EntitlementResponse.ErrorResponse(EntitlementError(responseCode, ex.message)))
            }
        }
    }

    companion object {
        const val DEFAULT_RETRIES = 4
    }
}
