/*
 * Builds a signed entitlement request, sends it and turns the reply into content access or an
 * error. Callers fill params through the put methods. Then sendRequest runs the optional
 * interceptor, adds a Challenge and a Signature and hands the map to the HTTP requester. Each
 * reply goes to handleResponse, which drops cancelled calls and lets the retry policy schedule
 * another attempt or give up. Otherwise it runs processResponse, verifySignature and parseResponse
 * in that order, and these share the parsed response field. buildDrmData falls back to the
 * licenseUrl stored by putVideoParams, so video params belong before sending.
 */
package com.renrovo.divacorelib.entitlement

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.renrovo.divacorelib.data.network.HttpRequester
import com.renrovo.divacorelib.data.network.JsonHttpClient
import com.renrovo.divacorelib.domain.shared.NetworkErrorRetry
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.AssetState
import com.renrovo.divacorelib.models.DRMData
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divacorelib.models.VideoSourceDrmType
import com.renrovo.divacorelib.utils.HttpUtils
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.UUID

class EntitlementProvider(
    private val requestType: EntitlementRequestType,
    private val valueTransformer: TemplateTags? = null,
    private val includeAuthToken: Boolean = false,
    private val requestHandler: HttpRequester = JsonHttpClient(),
    private val paramsInterceptor: ((EntitlementEndpoint, Map<String, Any>) -> MutableMap<String, Any>)? = null
) {
    /**
     * Holds only the latest call, and each send replaces it. So cancel reaches just the newest
     * attempt, and handleResponse checks this call to drop cancelled replies.
     */
    private var call: Call? = null
    private var params: MutableMap<String, Any> = mutableMapOf()
    /**
     * Created on first use and then fixed for this instance, so every retry and the reply check
     * use the same challenge.
     */
    private val challenge by lazy { UUID.randomUUID().toString() }
    /**
     * Holds the last parsed reply body. It keeps its previous value (empty at first) when a body
     * is missing or is not valid JSON.
     */
    private var response = JSONObject()
    /**
     * Set by putVideoParams and used as the DRM license URL when the reply has no LicenseURL.
     */
    private var licenseUrl: String = ""

    private val retryPolicy = NetworkErrorRetry()

    /**
     * Returns other unchanged when there is no offset. With offset 5, other {"a":1} becomes
     * {"a":1,"offsetFromLiveEdge":5}, and a plain abc becomes abc|{"offsetFromLiveEdge":5}.
     */
    private fun mergeOtherParams(other: String, dataParams: EntitlementDataParams): String {
        if (dataParams.offsetFromLiveEdge == null) return other
        val dataParamsJson = Gson().toJson(dataParams)
        return try {
            val jsonOther = JSONObject(other)
            val jsonDataParams = JSONObject(dataParamsJson)
            // Keys from the data params overwrite same-named keys already in other.
            jsonDataParams.keys().forEach { key ->
                jsonOther.put(key, jsonDataParams.get(key))
            }
            jsonOther.toString()
        } catch (e: Exception) {
            Log.w("EntitlementProvider", "Other is not a json object, the extra parameters will be added as a new json object at the end of the string separated by a pipe")
            other + "|" + dataParamsJson
        }
    }

    companion object {
        /**
         * Error codes used here are 21 for signature failures, 22 for network, HTTP or empty-body
         * failures and 23 when retries run out.
         */
        const val SIGNATURE_ERROR_CODE = 21L
    }

    // Responses of a cancelled call are dropped; otherwise the retry policy decides what happens next
    private fun handleResponse(
        retryCount: Int,
        maxRetries: Int,
        callback: (EntitlementResponse) -> Unit,
        secretTxt: String,
        url: String,
        error: IOException?,
        response: Response?,
        body: String?
    ) {
        // This is 0 when there is no HTTP response at all, as on a network error, and the retry
        // policy receives that value.
        val statusCode = response?.code ?: 0

        // Checked before the retry policy, so a cancelled call neither retries nor calls back.
        if (call?.isCanceled() == true) {
            return
        }

        val strategy = retryPolicy.getRetryStrategy(statusCode, maxRetries, retryCount)
        when (strategy) {
            is NetworkErrorRetry.RetryStrategy.Retry -> {
                // Retries run on the main looper after the delay the strategy gives, whatever
                // thread delivered the reply.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(
                    { retryRequest(url, secretTxt, retryCount, maxRetries, callback) },
                    strategy.millis
                )
            }

            is NetworkErrorRetry.RetryStrategy.Fail -> {
                // Once retries are exhausted, the last reply is never parsed.
                callback(
                    EntitlementResponse.ErrorResponse(
                        EntitlementError(
                            23,
                            "Max attempts reached"
                        )
                    )
                )
            }

            else -> {
                Log.d(EntitlementLog.tag, "Got response")
                // A non-null result is the first failure found, and null means the reply passed
                // every check including the signature.
                val errorResponse = processResponse(error, response, body, secretTxt)

                errorResponse?.let {
                    callback(it)
                    return
                }

                callback(parseResponse())
            }
        }
    }

    private fun retryRequest(
        url: String,
        secretTxt: String,
        retryCount: Int,
        maxRetries: Int,
        callback: (EntitlementResponse) -> Unit
    ) {
        // Uses the same url and secret and counts one more attempt. sendRequest then re-signs
        // params that already hold the earlier Challenge and Signature.
        sendRequest(url, secretTxt, retryCount + 1, maxRetries, callback)
    }

    private fun processResponse(
        error: IOException?,
        response: Response?,
        body: String?,
        secretTxt: String
    ): EntitlementResponse? {
        if (body != null) {
            try {
                this.response = JSONObject(body)
                this.response.logJson()
            } catch (exp: Exception) {
                Log.e(EntitlementLog.tag, "Error parsing response")
            }
        }

        // Checks run in order: transport error, HTTP status, empty body, KO status, then
        // signature, and the first hit wins.
        return when {
            error != null -> {
                Log.d(EntitlementLog.tag, "Network error")
                EntitlementResponse.ErrorResponse(EntitlementError(22, error.message))
            }

            !HttpUtils.isSuccessful(response) -> {
                Log.d(EntitlementLog.tag, "Response is invalid")
                EntitlementResponse.ErrorResponse(
                    EntitlementError(22, response?.message)
                )
            }

            body.isNullOrEmpty() -> {
                Log.d(EntitlementLog.tag, "Response is empty")
                EntitlementResponse.ErrorResponse(EntitlementError(22, "Empty response"))
            }

            // Only an exact "KO" stops here, reported with ResponseCode or 22. Other non-OK
            // statuses pass on to the signature check and then to parseResponse.
            this.response.getString("Response") == "KO" -> {
                val statusCode = this.response.optInt("ResponseCode", 22)
                Log.d(EntitlementLog.tag, "Body of the response is a KO")
                EntitlementResponse.ErrorResponse(
                    EntitlementError(statusCode, "KO From entitlement")
                )
            }

            else -> {
                verifySignature(secretTxt)
            }
        }
    }

    // Recomputes the signature over all response fields and compares it with the received one
    private fun verifySignature(secretTxt: String): EntitlementResponse.ErrorResponse? {
        return try {
            // Every reply key goes in, the Signature field too, with JSON null mapped to an empty
            // string.
            val genericMap = mutableMapOf<String, String>()
            response.keys().forEach { key ->
                genericMap[key] = if (response.isNull(key)) "" else response.optString(key)
            }
            // Signed with the secondary key set and the same challenge that was sent in the
            // request.
            val signature = PayloadSigner.signWithSecondaryKeys(
                secretTxt,
                challenge,
                genericMap.toMap()
            )
            if (response.optString("Signature") != signature) {
                Log.e(EntitlementLog.tag, "Entitlement signature verification error")
                return EntitlementResponse.ErrorResponse(
                    EntitlementError(
                        SIGNATURE_ERROR_CODE.toInt(),
                        response.toString()
                    )
                )
            }
            // Null means the signatures match.
            null
        } catch (exp: Exception) {
            // Any exception from reading or signing is reported as a signature error carrying its
            // message.
            Log.e(EntitlementLog.tag, "Entitlement signature verification error")
            EntitlementResponse.ErrorResponse(
                EntitlementError(
                    SIGNATURE_ERROR_CODE.toInt(),
                    exp.message
                )
            )
        }

    }

    private fun buildDrmData(): DRMData {
        // An empty or missing LicenseURL falls back to the URL from putVideoParams, which is empty
        // if that method was never called.
        val drmLicenseUrl = response.optString("LicenseURL").takeIf { it.isNotEmpty() }
            ?: licenseUrl

        val authToken = response.optString("AuthToken", "")
        val optionalAuthToken = if (includeAuthToken) authToken else ""
        // An x-dt-auth-token in the reply wins; otherwise AuthToken is used only when
        // includeAuthToken is set. With AuthToken abc and no x-dt-auth-token, the header is abc
        // when the flag is set and absent otherwise, while token stays abc either way.
        val dtAuthToken = response.optString("x-dt-auth-token", optionalAuthToken)
        val headers = mutableMapOf<String, String>().apply {
            // An empty token adds no header.
            if (dtAuthToken.isNotEmpty()) {
                put("x-dt-auth-token", dtAuthToken)
            }
        }
        return DRMData(
            licenseUrl = drmLicenseUrl,
            token = authToken,
            headers = headers
        )
    }

    private fun parseResponse(): EntitlementResponse {
        val responseStatus = response.optString("Response")

        Log.i(EntitlementLog.tag, "Response is valid. Status: $responseStatus")

        // A missing ResponseCode gives 0.
        val statusCode = response.optInt("ResponseCode")
        val playbackUrl = response.optString("ContentUrl")

        // Compared case-insensitively, so OK and ok both succeed.
        return when (responseStatus.lowercase()) {
            "ok" -> {
                EntitlementResponse.ResultResponse(ContentEntitlement(playbackUrl, buildDrmData()))
            }

            else -> {
                // The third flag is false only for seek heartbeat requests.
                EntitlementResponse.ErrorResponse(
                    EntitlementError(
                        statusCode,
                        response.toString(),
                        requestType != EntitlementRequestType.SeekHeartBeatRequest
                    )
                )
            }
        }
    }

    fun putParam(key: String, value: Any) {
        params[key] = value
    }

    fun putAllParams(map: Map<String, Any>) {
        params.putAll(map)
    }

    /**
     * Cancels only the latest call; a retry already posted to the main looper still sends a new
     * request.
     */
    fun cancel() {
        call?.cancel()
    }

    /**
     * Logs and returns the live map itself, not a copy.
     */
    fun getParams(): Map<String, Any> {
        JSONObject(params).logJson()
        return params
    }

    fun getResponseString(key: String): String? {
        val optString = response.optString(key)
        // A missing key and an empty value both give null.
        return if (!optString.isNullOrEmpty()) optString else null
    }

    fun sendRequest(
        url: String,
        secretTxt: String,
        retryCount: Int = 0,
        maxRetries: Int = 0,
        callback: (EntitlementResponse) -> Unit
    ) {
        // The interceptor may replace the whole map. Challenge and Signature are added after it,
        // and the Signature covers the map with Challenge already in place.
        params = paramsInterceptor?.invoke(requestType.endpointType, params) ?: params
        putParam("Challenge", challenge)
        putParam(
            "Signature",
            PayloadSigner.signWithPrimaryKeys(secretTxt, challenge, params)
        )
        JSONObject(params.toMap()).logJson()
        // The call is kept so that cancel and handleResponse can see it.
        call = requestHandler.newRequest(url, params) { error, response, body ->
            handleResponse(
                retryCount,
                maxRetries,
                callback,
                secretTxt,
                url,
                error,
                response,
                body
            )
        }
    }

    fun putDataParams(
        value: Map<String, String>,
        sessionId: String? = null,
        offsetFromLiveEdge: Long? = null
    ) {
        val mutableMap = mutableMapOf<String, String>()
        val doubles = mutableListOf<String>()
        for ((key, templateValue) in value) {
            // Each template value is resolved when a transformer exists, and kept as given
            // otherwise.
            val replacedValue = valueTransformer?.resolve(templateValue) ?: templateValue
            mutableMap.put(key, replacedValue)?.let { old ->
                doubles.add(old)
            }
        }
        // A sessionId already in value wins, and a null or empty sessionId adds nothing.
        if (mutableMap.containsKey("sessionId").not() && sessionId != null && sessionId.isNotEmpty()) {
            mutableMap["sessionId"] = sessionId
        }
        offsetFromLiveEdge?.let { offset ->
            mutableMap["offsetFromLiveEdge"] = offset.toString()
        }
        // Data is stored as a JSON string, not a nested object. For example, value {a=x} with
        // sessionId s1 and offset 30 gives {"a":"x","sessionId":"s1","offsetFromLiveEdge":"30"}.
        val stringValue = Gson().toJson(mutableMap)
        putParam("Data", stringValue)
    }

    fun putOther(other: String, requestSpecific: Boolean = false) {
        // Setting requestSpecific skips template resolution.
        val resolved = if (requestSpecific) other else (valueTransformer?.resolve(other) ?: other)

        putParam("Other", if (requestType is EntitlementRequestType.EntitlementRequest) {
            resolved
        } else {
            // With a null offset, mergeOtherParams returns the string unchanged, so both branches
            // store the same value.
            mergeOtherParams(resolved, EntitlementDataParams(null))
        })
    }

    fun putVideoParams(
        videoData: VideoMetadataClean,
        source: VideoSourceClean,
        jwtToken: String? = null
    ) {
        putParam("PlayerType", "Android")
        // Type is 1 for an entitlement request and 2 for every other request type.
        putParam(
            "Type",
            if (requestType is EntitlementRequestType.EntitlementRequest) 1 else 2
        )
        putParam(
            "AuthType",
            if (jwtToken.isNullOrEmpty()) "Open" else "Token"
        )
        putParam("VideoId", videoData.videoId)
        putParam("VideoSource", source.uri)
        // Set to 2 for live assets and 3 for any other state.
        putParam(
            "AssetState",
            if (videoData.assetState == AssetState.live) {
                "2"
            } else {
                "3"
            }
        )
        // Kept for buildDrmData as the fallback license URL.
        licenseUrl = source.drm.licenseUrl
        putParam("VideoSourceFormat", source.format)
        putParam("VideoSourceName", source.name)

        val drm = source.drm
        // A non-null jwtToken wins even when it is empty, which then skips the DRM params;
        // otherwise the contentKeyData attribute is used.
        val contentKeyData = jwtToken
            ?: (videoData.customAttributes["contentKeyData"] as String?)
            ?: ""
        // DRM params are sent only when both key data and a DRM type value are present. A
        // drmTypeNone attribute replaces the type name when the source DRM type is none.
        if (contentKeyData.isNotEmpty() && drm.type.value.isNotEmpty()) {
            val drmTypeNoneValue = videoData.customAttributes["drmTypeNone"] as String?
            val drmType = if (drmTypeNoneValue != null && drm.type == VideoSourceDrmType.none) drmTypeNoneValue else drm.type.value
            putParam("DRMType", drmType)
            putParam("ContentKeyData", contentKeyData)
        }
    }
}
