package com.renrovo.divacorelib.player

import android.content.Context
import android.media.UnsupportedSchemeException
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import com.renrovo.divacorelib.utils.getLogTag
import media.MediaFormat
import app.status.AppUserAgent
import java.io.IOException
import java.math.BigDecimal
import java.util.Date

/**
 * Abstract provider that creates (and manages) the ExoPlayer media sources, preparing the player again
 * once the DRM license url is known from the parsed manifest
 *
 * @param context app context in which initializes everything
 * @param scope is the scope used by the manifest parser and by the observed manifest time
 * @param divaSetting Represents the diva configuration
 */
abstract class ExoPlayerSourceProvider(
        private val context: Context,
        private val scope: app.coroutines2.C_2,
        private val divaSetting: com.renrovo.divacorelib.models.SettingClean?
) : e2.A_2, ManifestParsedListener {

    private var adCollectionUrl: String? = null
    private var adPlaybackContainer: ViewGroup? = null
    /**
     * Lazy so that reading bandwidthMeter, initialized further down, waits until after
     * construction.
     */
    private val dataSourceFactory = lazy<N1.g_2.a_2?> { buildDataSourceFactory(bandwidthMeter) }
    private var dashManifestParser: com.renrovo.divacorelib.player.DashMpdParser? = null
    private var drmCallback: DrmCallback? = null
    private var drmData: com.renrovo.divacorelib.models.VideoSourceDrmClean? = null
    private var format: MediaFormat? = null
    private var imaAdsLoader: Y1.b_2? = null
    private var isLive = false
    private var mainLooper : Looper? = Looper.getMainLooper()
    /**
     * The handler keeps the main looper it was built with, so clearing mainLooper in dispose does
     * not affect it.
     */
    private val mainHandler = Handler(mainLooper)
    private var mediaDrm: V1.p_2? = null
    private var uri: Uri? = null
    /**
     * Declared after dataSourceFactory, but that property is lazy, so this meter is built before
     * the factory is first read.
     */
    private val bandwidthMeter: i2.g_2 = i2.g_2.a_2(getContext()).let { builder ->
        i2.g_2(builder.a, builder.b, builder.c, builder.d, builder.e)
    }

    private val manifestUtcTime = com.renrovo.divacorelib.utils.ObservableState<Date?>(scope, "manifestUtcTime", null)

    init {
        // Runs after the property initializers above; failures are logged, not thrown, so
        // construction always succeeds, and mediaDrm stays null if it could not be created.
        widevineDrmSupports()
    }

    private fun buildDataSourceFactory(meter: i2.g_2): N1.g_2.a_2 {
        return N1.l_2(getContext(), meter, buildHttpDataSourceFactory())
    }

    private fun buildHttpDataSourceFactory(): N1.r_2 {
        val httpDataSourceFactory = N1.m_2.a_2()
        // Every HTTP request made through this factory carries the app user agent.
        httpDataSourceFactory.b = AppUserAgent.getUserAgent()
        return httpDataSourceFactory
    }

    /**
     * Every item built here carries the same DRM configuration whether or not the content is
     * encrypted; a live configuration is added only when some value was supplied.
     */
    private fun buildMediaItem(uri: Uri) : MediaItem {
        val drmConfigBuilder = MediaItem.DrmConfiguration.Builder()
        drmConfigBuilder.a = C.d
        drmConfigBuilder.g = O6.x_2.M(O6.x_2.U(2, 1))
        drmConfigBuilder.e = true
        drmConfigBuilder.d = true
        val drmConfig = MediaItem.DrmConfiguration(drmConfigBuilder)

        val mediaItemBuilder = MediaItem.fromUri(uri).a()
        mediaItemBuilder.e = drmConfig.a()
        val liveConfig = buildLiveConfiguration()
        if (liveConfig != null) {
            Log.d("ExoPlayerSourceProviderCore", "ExoPlayerParams - Setting live configuration")
            mediaItemBuilder.l = liveConfig.a()
        }
        return mediaItemBuilder.a()
    }

    /**
     * Requires adCollectionUrl and imaAdsLoader to be non-null; getMediaSource checks both before
     * calling.
     */
    private fun createAdsMediaSource(mediaSource: e2.w_2?, group: ViewGroup, dataSourceFactory: N1.g_2.a_2?): f2.b_2 {
        return f2.b_2(
                mediaSource,
                N1.j_2(Uri.parse(adCollectionUrl)),
                adCollectionUrl!!,
                e2.n_2(dataSourceFactory, m2.j_2()),
                imaAdsLoader!!,
                { group })
    }

    private fun getDashMediaSource(uri: Uri, dataSourceFactory: N1.g_2.a_2?, listener: ManifestParsedListener): e2.w_2 {
        // A new parser per call, reporting to onManifestParsed; this is the path that triggers the
        // DRM re-preparation.
        dashManifestParser = com.renrovo.divacorelib.player.DashMpdParser(listener, scope)
        val mediaSource = DashMediaSource.Factory(androidx.media3.exoplayer.dash.c_2.a_2(dataSourceFactory), dataSourceFactory)
        mediaSource.f = 30000L
        mediaSource.h = dashManifestParser
        // The lambda reads drmCallback when the provider is asked for, so a callback set after
        // manifest parsing applies to the next preparation.
        mediaSource.setDrmSessionManagerProvider {
            getDrmSessionProvider(drmCallback)
        }
        return mediaSource.e(buildMediaItem(uri))
    }

    private fun getDataSourceFactory(): N1.g_2.a_2? {
        return dataSourceFactory.value
    }

    private fun getDowloadMediaSource(uri: Uri, d: N1.g_2.a_2) : e2.w_2 {
        val downloadCache = DownloadCacheHelper.getDownloadCache(getContext())

        val cacheData = O1.c_2.a_2()
        cacheData.b = N1.p_2.a_2()
        cacheData.a = downloadCache
        cacheData.d = d
        cacheData.c = true

        val downloadReq = DownloadCacheHelper.getDownloadRequest(getContext(), uri.toString())

        if (downloadReq != null) {

            // The cast holds because getDrmSessionProvider always builds this type.
            val drmSessionManager = getDrmSessionProvider(drmCallback) as V1.c_2
            // playback of the downloaded content with its stored license
            K1.a_2.f(drmSessionManager.m.isEmpty())
            drmSessionManager.v = 0
            drmSessionManager.w = downloadReq.e

            val mediaItem = downloadReq.b()

            return e2.n_2(cacheData, m2.s_2.a)
                .i(c2.a_2(drmSessionManager))
                .e(mediaItem)
        }
        else {
            val extractorsFactory = m2.j_2()
            // Built from the uri alone, so unlike buildMediaItem it carries no DRM or live
            // configuration.
            val mediaItem = MediaItem.fromUri(uri)
            val drmConfiguration = mediaItem.b.c
            val drmSessionManager: V1.h_2 = if (drmConfiguration == null) V1.h_2.a else V1.d_2.b(drmConfiguration)
            val progressiveMediaSource = e2.G_2(
                    mediaItem,
                    cacheData,
                    Q1.r_2(extractorsFactory),
                    drmSessionManager,
                    i2.h_2(),
                    1048576,
                    false
            )

            return progressiveMediaSource
        }
    }

    /**
     * Throws if mediaDrm is null, either because Widevine setup failed or after dispose. Without a
     * callback the license request has no URL.
     */
    private fun getDrmSessionProvider(callback: DrmCallback?) : V1.h_2 {
        val d = getDataSourceFactory() ?: buildHttpDataSourceFactory()
        val licenseCallback = callback ?: DrmCallback(null, d)

        return V1.c_2(
                C.d,
                V1.m_2.a_2(mediaDrm!!),
                licenseCallback,
                HashMap(),
                false,
                IntArray(0),
                true,
                i2.h_2(),
                18000000L
        )
    }

    private fun getHlsMediaSource(uri: Uri, d: N1.g_2.a_2): e2.w_2 {
        val downFactory = W1.c_2(d)
        val mediaSource = HlsMediaSource.Factory(downFactory)
        mediaSource.j = false
        mediaSource.setDrmSessionManagerProvider {
            getDrmSessionProvider(drmCallback)
        }
        return mediaSource.e(buildMediaItem(uri))
    }

    private fun getProgressiveMediaSource(uri: Uri, d: N1.g_2.a_2) : e2.w_2 {
        val extractorsFactory = m2.j_2()
        val mediaItem = buildMediaItem(uri)
        return e2.G_2(mediaItem, d, Q1.r_2(extractorsFactory), getDrmSessionProvider(drmCallback), i2.h_2(), 1048576, false)
    }

    private fun getSmoothStreamingMediaSource(uri: Uri, d: N1.g_2.a_2): e2.w_2 {
        val mediaSource = SsMediaSource.Factory(androidx.media3.exoplayer.smoothstreaming.a_2.a_3(d), d)
            .setDrmSessionManagerProvider { getDrmSessionProvider(drmCallback) }
        return mediaSource.e(buildMediaItem(uri))
    }

    private fun widevineDrmSupports() {
        try {
            val uuid = C.d
            try {
                this.mediaDrm = V1.p_2(uuid)
            } catch (e: UnsupportedSchemeException) {
                throw V1.u_2(e)
            } catch (e: Exception) {
                throw V1.u_2(e)
            }
            Log.d(getLogTag(this), "Widevine starting with security level: ${this.mediaDrm?.b?.getPropertyString("securityLevel")}")
            // Asks for L1 first and drops to L3 only when setting L1 throws; a failure while
            // setting L3 falls to the outer catch.
            try {
                this.mediaDrm?.b?.setPropertyString("securityLevel", WidevineSecurityLevel.L1.value)
            } catch (e: Exception) {
                Log.d(getLogTag(this), "Widevine L1 unsupported")
                this.mediaDrm?.b?.setPropertyString("securityLevel", WidevineSecurityLevel.L3.value)
            }
            Log.d(getLogTag(this), "Widevine configured with security level: ${this.mediaDrm?.b?.getPropertyString("securityLevel")}")
        } catch (e: Exception) {
            Log.d(getLogTag(this), "Widevine unsupported")
            Log.e(getLogTag(this), e.message, e)
        }
    }

    fun getDatasourceFactory(): N1.g_2.a_2? {
        return dataSourceFactory.value
    }

    fun getFormat(): MediaFormat? {
        return format
    }

    fun getImaAdsLoader(): Y1.b_2? {
        return imaAdsLoader
    }

    /**
     * This method must be called to start the source preparation for diva player
     *
     * @param _uri Uri of the remote resource to load
     * @param _format declared format ([MediaFormat.HLS] and [MediaFormat.HLS_V3] are handled alike)
     */
    fun getMediaSource(_uri: Uri, _format: MediaFormat,  isLive: Boolean, mediaSourceEventListener: e2.A_2, callback: (resultMediasource: e2.w_2) -> Unit) {
        // Returns without invoking the callback when no data source factory exists or building the
        // source throws, so callers get no result in those cases.
        val d: N1.g_2.a_2?

        uri = _uri
        format = _format
        // Must be stored before the sources are built, since buildLiveConfiguration reads it
        // through getLiveBackoff.
        this.isLive = isLive

        d = getDataSourceFactory() ?: return

        val mediaSource = try {
            val source = when (_format) {
                MediaFormat.HLS, MediaFormat.HLS_V3 -> getHlsMediaSource(_uri, d)
                MediaFormat.DASH -> getDashMediaSource(_uri, d, this)
                MediaFormat.IIS -> getSmoothStreamingMediaSource(_uri, d)
                MediaFormat.DOWNLOAD -> getDowloadMediaSource(_uri, d)
                MediaFormat.MP4, MediaFormat.UNSUPPORTED, MediaFormat.CHROMECAST -> getProgressiveMediaSource(_uri, d)
            }
            // The listener is attached to the inner source before any ad wrapping, and events are
            // delivered on the main thread.
            source.g(mainHandler, mediaSourceEventListener)
            source
        } catch (e: Exception) {
            Log.e(getLogTag(this), e.toString())
            return
        }

        // Wraps in an ads source only when the ad URL is non-empty, a container is set and an ads
        // loader exists; otherwise the plain source is returned.
        val sourceDrivedByAdsAndConfig = adCollectionUrl
                .takeIf { !it.isNullOrEmpty() }
                ?.let { adPlaybackContainer }
                ?.takeIf { imaAdsLoader != null }
                ?.let { createAdsMediaSource(mediaSource, it, d) }?: mediaSource

        callback.invoke(sourceDrivedByAdsAndConfig)
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: e2.w_2.b_2?, mediaLoadData: e2.u_2) {}

    override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: e2.w_2.b_2?, loadEventInfo: e2.r_2, mediaLoadData: e2.u_2) {}

    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: e2.w_2.b_2?, loadEventInfo: e2.r_2, mediaLoadData: e2.u_2) {}

    override fun onLoadError(windowIndex: Int, mediaPeriodId: e2.w_2.b_2?, loadEventInfo: e2.r_2, mediaLoadData: e2.u_2, ioException: IOException, wasCanceled: Boolean) {}

    override fun onLoadStarted(windowIndex: Int, mediaPeriodId: e2.w_2.b_2?, loadEventInfo: e2.r_2, mediaLoadData: e2.u_2) {}

    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: e2.w_2.b_2?, mediaLoadData: e2.u_2) {}

    fun setFormat(format: MediaFormat?) {
        this.format = format
    }

    fun setImaAdsLoader(imaAdsLoader: Y1.b_2?) {
        this.imaAdsLoader = imaAdsLoader
    }

    /**
     * Returns null when there is no Android player configuration or no value was delivered,
     * leaving the item's default live behaviour.
     */
    private fun buildLiveConfiguration(): MediaItem.LiveConfiguration? {
        if (divaSetting?.getAndroidPlayerConfiguration() == null) { return null }
        val configBuilder = MediaItem.LiveConfiguration.Builder()
        val deliveryFlag = com.renrovo.divacorelib.utils.DeliveryFlag()
        deliveryFlag.deliverIfPresent(divaSetting!!.getAndroidPlayerConfiguration().getLiveMaxSpeed()) {
            Log.d("ExoPlayerConfiguration", "ExoPlayerParams - Setting live max speed: $it")
            configBuilder.e = it.toFloat()
        }
        deliveryFlag.deliverIfPresent(divaSetting!!.getAndroidPlayerConfiguration().getLiveMinSpeed()) {
            Log.d("ExoPlayerConfiguration", "ExoPlayerParams - Setting live min speed: $it")
            configBuilder.d = it.toFloat()
        }
        deliveryFlag.deliverIfPresent(getLiveBackoff(isLive)) {
            Log.d("ExoPlayerConfiguration", "ExoPlayerParams - Setting live target offset: $it")
            configBuilder.a = it
        }
        deliveryFlag.deliverIfPresent(divaSetting!!.getAndroidPlayerConfiguration().getLiveMaxOffsetMs()) {
            Log.d("ExoPlayerConfiguration", "ExoPlayerParams - Setting live max offset: $it")
            configBuilder.c = it.toLong()
        }
        deliveryFlag.deliverIfPresent(divaSetting!!.getAndroidPlayerConfiguration().getLiveMinOffsetMs()) {
            Log.d("ExoPlayerConfiguration", "ExoPlayerParams - Setting live min offset: $it")
            configBuilder.b = it.toLong()
        }
        return if (deliveryFlag.isDelivered()) configBuilder.a() else null
    }

    /**
     * Explicit DRM headers take precedence; the token is sent as Authorization only when the
     * header list is null or empty.
     */
    private fun setDrmCallback(s: String?, d: com.renrovo.divacorelib.models.VideoSourceDrmClean?){
        val a = getDataSourceFactory() ?: buildHttpDataSourceFactory()
        drmCallback = DrmCallback(s, a)

        if (d != null && !d.getHeaders().isNullOrEmpty()) {
            d.getHeaders()?.forEach { h ->
                drmCallback?.addHeader(h.getKey(), h.getValue())
            }
        } else if (!d?.getToken().isNullOrEmpty()) {
            drmCallback?.addHeader("Authorization", d?.getToken())
        }
    }

    /**
     * Unlike dispose, keeps the ads loader, so advertising can be re-enabled with
     * initAdvertisement.
     */
    fun disableAdvertisement() {
        adCollectionUrl = null
        adPlaybackContainer = null
    }

    /**
     * After this, onManifestParsed and any new DRM session setup throw on the cleared uri, format
     * and mediaDrm.
     */
    open fun dispose() {
        adCollectionUrl = null
        adPlaybackContainer = null
        imaAdsLoader = null
        mediaDrm = null
        drmCallback = null
        uri = null
        format = null
        drmData = null
        mainLooper = null
        dashManifestParser = null
    }

    fun getAdCollectionUrl(): String? {
        return adCollectionUrl
    }

    fun getAdPlaybackContainer(): ViewGroup? {
        return adPlaybackContainer
    }

    open fun getContext(): Context {
        return context
    }

    /**
     * Non-live content always gets 0. For live, the Android target offset wins over the general
     * live back-off; with neither, 0. BigDecimal.toLong drops the fraction, so 2500.7 becomes
     * 2500.
     */
    fun getLiveBackoff(single: Boolean): Long {
        if (single) {
            var value: BigDecimal
            val configClean = divaSetting?.getAndroidPlayerConfiguration()
            if (configClean != null && configClean.getLiveTargetOffsetMs() != null) {
                value = ( configClean!!.getLiveTargetOffsetMs())
            } else {
                value = (divaSetting?.getGeneral()?.getLiveBackOff()) ?: return 0L
            }
            return value.toLong()
        }
        return 0
    }

    fun getMainHandler(): Handler {
        return mainHandler
    }

    fun getManifestUtcTime(): com.renrovo.divacorelib.utils.ObservableState<Date?> {
        return manifestUtcTime
    }

    fun getUri(): Uri? {
        return uri
    }

    fun initAdvertisement(adCollectionUrl: String, adPlaybackContainer: ViewGroup) {
        this.adCollectionUrl = adCollectionUrl
        this.adPlaybackContainer = adPlaybackContainer
    }

    /**
     * Re-prepares the player once the license URL is known. A license URL from drmData wins over
     * the one found in the manifest; with neither, nothing happens.
     */
    override fun onManifestParsed(s: String?) {
        val drmSource = if (!drmData?.getLicenseUrl().isNullOrEmpty()) drmData?.getLicenseUrl() else null
        val urlDrm = if (!drmSource.isNullOrEmpty()) drmSource else s

        if (urlDrm == null) { return }

        // A callback already set means the player was already re-prepared; resetDrmCallback allows
        // another round.
        if (drmCallback != null) { return }

        setDrmCallback(urlDrm, drmData)
        // Uses the uri, format and live flag stored by getMediaSource; after dispose these are
        // null and this call throws.
        preparePlayer(uri!!, format!!, isLive)
    }

    abstract fun preparePlayer(p0: Uri, p1: MediaFormat, p2: Boolean)

    fun resetDrmCallback() {
        drmCallback = null
    }

    fun setAdCollectionUrl(adCollectionUrl: String?) {
        this.adCollectionUrl = adCollectionUrl
    }

    fun setAdPlaybackContainer(adPlaybackContainer: ViewGroup?) {
        this.adPlaybackContainer = adPlaybackContainer
    }

    fun setDrmData(drmData: com.renrovo.divacorelib.models.VideoSourceDrmClean?) {
        Log.d(getLogTag(this), "Setting DRM data on ExoPlayer")
        this.drmData = drmData
    }

    fun setUri(uri: Uri?) {
        this.uri = uri
    }

}
