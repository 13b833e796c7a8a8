/*
 * Holds the settings and content metadata for one playback analytics setup as mutable fields, most
 * nullable so that null means not set, next to fixed connection options such as host, HTTP method,
 * security, retry and timeout. The Bundle fields marked @Transient are skipped by Java
 * serialization, while params is not. getValidStreamingProtocol checks contentStreamingProtocol
 * against a fixed list of accepted protocol names.
 */
package app.config

import android.os.Bundle
import app.valnora.Logger

open class PlaybackConfig {
    /**
     * Keeps a fixed default until a caller assigns another account code.
     */
    var accountCode: String = "nicetest"
    @Transient
    val baseExtras: Bundle = Bundle()
    var deviceId: String? = null
    var appVersion: String? = null
    val host = "lma.npaw.com"
    private val authScheme = "Bearer"
    var sessionStart: Long? = null
    var sessionName: String? = null
    var bitrate: Double? = null
    var resourceUrl: String? = null
    var isLive: Boolean? = null
    @Transient
    var transientExtras: Bundle = Bundle()
    @Transient
    val headers: Bundle = Bundle()
    var contentId: String? = null
    var contentStreamingProtocol: String? =
        null
    var playerName: String? = null
    var playerVersion: String? = null
    val params: Bundle = Bundle()
    var deviceModel: String? = null
    var title: String? = null
    var content: String? = null
    var sessionType: String? = null
    var transport: String? = null
    var user: String? = null
    var genre: String? = null
    var program: String? = null
    var year: String? = null
    var adapter: String? = null
    var adManager: String? = null
    var adResource: String? = null
    var adProvider: String? = null
    var adPosition: String? = null
    var adTitle: String? = null
    var adDuration: String? = null
    var adPlayhead: String? = null
    var adCampaign: String? = null
    var adType: String? = null
    var adPublisher: String? = null
    var customDimension: String? = null
    // The view's options as the player's metadata plugin sets them (DivaMetadataPlugin).
    var autoStartEnabled: Boolean = true
    var customerKey: String? = null
    var cdnName: String? = null
    var viewerId: String? = null
    var appName: String? = null
    var contentTitle: String? = null
    var contentResource: String? = null
    var contentIsLive: Boolean? = null
    var contentAssetState: String? = null
    var contentMetadata: Bundle? = null
    var streamingProtocol: String? = null
    var durationMillis: Double? = null
    var playheadMillis: Long? = null
    var customDimension1: String? = null
    var customDimension2: String? = null
    var customDimension3: String? = null
    var customDimension4: String? = null
    var customDimension5: String? = null
    var customDimension6: String? = null
    var customDimension7: String? = null
    var customDimension8: String? = null
    var customDimension9: String? = null
    var customDimension10: String? = null
    var customDimension11: String? = null
    var customDimension12: String? = null
    var customDimension13: String? = null
    var customDimension14: String? = null
    var customDimension15: String? = null
    var customDimension16: String? = null
    var customDimension17: String? = null
    var customDimension18: String? = null
    var customDimension19: String? = null
    val allowedHosts = ArrayList<String>()
    /**
     * Fixed to GET as a val, so it cannot change per instance even though HttpMethod also has
     * POST.
     */
    val method = HttpMethod.GET
    /**
     * Unlike the isSecure, isRetry, isCaching and isCompressed vals, isDebug can be reassigned; it
     * starts true.
     */
    var isDebug = true
    val isSecure = true
    private val isRetry = true
    private val isCaching = true
    private val isCompressed = true
    private val timeoutSeconds = 60
    @Transient
    val metadata = Bundle()
    private val cdnForwardHeader: String = "x-cdn-forward"
    private val cdnForwardHeaders = arrayListOf("x-cdn-forward")
    private val cdnProviders = arrayListOf(
        "Akamai",
        "Cloudfront",
        "Level3",
        "Fastly",
        "Highwindws",
        "Telefonica",
        "Amazon",
        "Edgecast",
        "NosOtt"
    )
    @Transient
    val cookies = Bundle()
    val extraHeaders = ArrayList<String>()

    /**
     * Returns contentStreamingProtocol only when it exactly matches a listed name, case included.
     * A null value returns null without logging, and a non-null value outside the list logs an
     * error and returns null. Example: "HLS" returns "HLS", while "hls" logs and returns null.
     */
    fun getValidStreamingProtocol(): String? {
        val validStreamingProtocol = listOf(
            "HDS",
            "HLS",
            "MSS",
            "DASH",
            "RTMP",
            "RTP",
            "RTSP",
            "MULTICAST",
            "DVB",
            "DVB-C",
            "DVB-T",
            "DVB-T2"
        )
        // find yields the first equal entry, so the result is either null or equal to
        // contentStreamingProtocol.
        val protocol = validStreamingProtocol.find { it == contentStreamingProtocol }
        // The null check keeps an unset protocol from being logged as invalid.
        return if (contentStreamingProtocol != null && protocol == null) {
            Logger.LogWriter.error("contentStreamingProtocol has a not valid value")
            null
        } else {
            protocol
        }
    }

    /**
     * Values for the method field; only GET is assigned here.
     */
    enum class HttpMethod { POST, GET }
}
