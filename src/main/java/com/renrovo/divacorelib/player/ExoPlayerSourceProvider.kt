/*
 * Builds the ExoPlayer media source for a URI and a declared stream format, sharing one
 * data-source factory, one Widevine MediaDrm instance and an optional IMA ads wrapper. At
 * construction the Widevine instance is created and set to the strongest security level it
 * accepts. getMediaSource stores the uri, format and live flag, picks a builder by format,
 * attaches the caller's listener, wraps the result for ads when configured and passes it to the
 * callback. For DASH, the manifest parser calls back into onManifestParsed with a license URL; the
 * first such call builds the license callback and asks the subclass to prepare the player again
 * with the stored values, so getMediaSource must have run first.
 */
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
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.common.util.Assertions
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.ExtractorsFactory
import com.google.common.collect.ImmutableList
import com.renrovo.divacorelib.utils.getLogTag
import kotlinx.coroutines.CoroutineScope
import app.defaults.StreamFormat as MediaFormat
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
        private val scope: CoroutineScope,
        private val divaSetting: com.renrovo.divacorelib.models.SettingClean?
) : MediaSourceEventListener, ManifestParsedListener {

    /**
     * Ads are added only when this is non-empty and both adPlaybackContainer and imaAdsLoader are
     * set.
     */
    private var adCollectionUrl: String? = null
    private var adPlaybackContainer: ViewGroup? = null
    /**
     * Built on first read, after construction, so it can use bandwidthMeter declared further down;
     * the one factory is reused by every source and as the transport for DRM license requests.
     */
    private val dataSourceFactory = lazy<DataSource.Factory?> { buildDataSourceFactory(bandwidthMeter) }
    private var dashManifestParser: com.renrovo.divacorelib.player.DashMpdParser? = null
    /**
     * Null until onManifestParsed sets it; while null, each session manager gets a license
     * callback with no default license URL.
     */
    private var drmCallback: HttpMediaDrmCallback? = null
    private var drmData: com.renrovo.divacorelib.models.VideoSourceDrmClean? = null
    private var format: MediaFormat? = null
    private var imaAdsLoader: ImaAdsLoader? = null
    /**
     * Kept so the replay in onManifestParsed and the live target offset in buildLiveConfiguration
     * use the flag from the last getMediaSource call.
     */
    private var isLive = false
    private var mainLooper : Looper? = Looper.getMainLooper()
    /**
     * Source events are posted to the caller's listener through this handler, so they arrive on
     * the main thread.
     */
    private val mainHandler = Handler(mainLooper!!)
    /**
     * Shared by every DRM session manager through an app-managed provider. It must be non-null
     * when a manager is built, and it stays null if Widevine setup fails and after dispose.
     */
    private var mediaDrm: FrameworkMediaDrm? = null
    private var uri: Uri? = null
    private val bandwidthMeter: DefaultBandwidthMeter = DefaultBandwidthMeter.Builder(getContext()).build()

    private val manifestUtcTime = com.renrovo.divacorelib.utils.ObservableState<Date?>(scope, "manifestUtcTime", null)

    /**
     * Runs at construction so the MediaDrm instance exists before any source asks for a session
     * manager.
     */
    init {
        widevineDrmSupports()
    }

    /**
     * DefaultDataSource serves local schemes itself and sends HTTP(S) through the given factory;
     * the transfer listener lets the bandwidth meter measure those transfers.
     */
    private fun buildDataSourceFactory(meter: DefaultBandwidthMeter): DataSource.Factory {
        return DefaultDataSource.Factory(getContext(), buildHttpDataSourceFactory()).setTransferListener(meter)
    }

    private fun buildHttpDataSourceFactory(): HttpDataSource.Factory {
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        httpDataSourceFactory.setUserAgent(AppUserAgent.userAgent)
        return httpDataSourceFactory
    }

    /**
     * Every adaptive and progressive item carries a Widevine configuration. Forcing sessions for
     * video and audio opens DRM sessions even for clear tracks, and clear content may play before
     * keys arrive. A live configuration is added only when the settings supply at least one value.
     */
    private fun buildMediaItem(uri: Uri) : MediaItem {
        val drmConfigBuilder = MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
        drmConfigBuilder.setForcedSessionTrackTypes(ImmutableList.of(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO))
        drmConfigBuilder.setPlayClearContentWithoutKey(true)
        drmConfigBuilder.setMultiSession(true)
        val drmConfig = drmConfigBuilder.build()

        val mediaItemBuilder = MediaItem.fromUri(uri).buildUpon()
        mediaItemBuilder.setDrmConfiguration(drmConfig)
        val liveConfig = buildLiveConfiguration()
        if (liveConfig != null) {
            Log.d("ExoPlayerSourceProviderCore", "ExoPlayerParams - Setting live configuration")
            mediaItemBuilder.setLiveConfiguration(liveConfig)
        }
        return mediaItemBuilder.build()
    }

    /**
     * The ad tag URL serves both as the ads request and as the ads id. Both not-null assertions
     * rely on getMediaSource calling this only when the URL is non-empty and a loader is set.
     */
    private fun createAdsMediaSource(mediaSource: MediaSource, group: ViewGroup, dataSourceFactory: DataSource.Factory): AdsMediaSource {
        return AdsMediaSource(
                mediaSource,
                DataSpec(Uri.parse(adCollectionUrl)),
                adCollectionUrl!!,
                DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory()),
                imaAdsLoader!!,
                { group })
    }

    /**
     * A new parser is created on each call and kept in the field; it reports back to the given
     * listener, normally this provider, once the manifest is parsed. The 30000 ms (30 s) fallback
     * live offset applies only when the manifest and the media item give none. The DRM lambda
     * reads drmCallback when the source asks for a manager, not when this method runs.
     */
    private fun getDashMediaSource(uri: Uri, dataSourceFactory: DataSource.Factory, listener: ManifestParsedListener): MediaSource {
        dashManifestParser = com.renrovo.divacorelib.player.DashMpdParser(listener, scope)
        val mediaSource = DashMediaSource.Factory(DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory)
        mediaSource.setFallbackTargetLiveOffsetMs(30000L)
        mediaSource.setManifestParser(dashManifestParser!!)
        mediaSource.setDrmSessionManagerProvider {
            getDrmSessionProvider(drmCallback)
        }
        return mediaSource.createMediaSource(buildMediaItem(uri))
    }

    private fun getDataSourceFactory(): DataSource.Factory? {
        return dataSourceFactory.value
    }

    /**
     * Reads from the download cache, falling back to the network through d; a null write sink
     * keeps the cache read-only.
     */
    private fun getDowloadMediaSource(uri: Uri, d: DataSource.Factory) : MediaSource {
        val downloadCache = DownloadCacheHelper.getDownloadCache(getContext())

        val cacheData = CacheDataSource.Factory()
        cacheData.setCacheReadDataSourceFactory(FileDataSource.Factory())
        cacheData.setCache(downloadCache)
        cacheData.setUpstreamDataSourceFactory(d)
        cacheData.setCacheWriteDataSinkFactory(null)

        val downloadReq = DownloadCacheHelper.getDownloadRequest(getContext(), uri.toString())

        // With a stored download request, playback uses the saved offline license keySetId instead
        // of fetching a new one; the cast holds because getDrmSessionProvider builds a
        // DefaultDrmSessionManager.
        if (downloadReq != null) {

            val drmSessionManager = getDrmSessionProvider(drmCallback) as DefaultDrmSessionManager
            // playback of the downloaded content with its stored license
            drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, downloadReq.keySetId)

            val mediaItem = downloadReq.toMediaItem()

            return DefaultMediaSourceFactory(cacheData, ExtractorsFactory.EMPTY)
                .setDrmSessionManagerProvider { drmSessionManager }
                .createMediaSource(mediaItem)
        }
        else {
            // Without a download request, the URI plays as a progressive file from the cache,
            // using a plain MediaItem that has no DRM configuration.
            val extractorsFactory = DefaultExtractorsFactory()
            val mediaItem = MediaItem.fromUri(uri)
            val drmSessionManager: DrmSessionManager = DefaultDrmSessionManagerProvider().get(mediaItem)
            val progressiveMediaSource = ProgressiveMediaSource.Factory(cacheData, extractorsFactory)
                    .setDrmSessionManagerProvider { drmSessionManager }
                    .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy())
                    .setContinueLoadingCheckIntervalBytes(1048576)
                    .createMediaSource(mediaItem)

            return progressiveMediaSource
        }
    }

    /**
     * Each call builds a new manager around the shared mediaDrm. With no license callback yet, one
     * with a null default URL is used, so the URL must come from the content's key request. The
     * keepalive of 18000000 ms is 5 hours.
     */
    private fun getDrmSessionProvider(callback: HttpMediaDrmCallback?) : DrmSessionManager {
        val d = getDataSourceFactory() ?: buildHttpDataSourceFactory()
        val licenseCallback = callback ?: HttpMediaDrmCallback(null, d)

        return DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, ExoMediaDrm.AppManagedProvider(mediaDrm!!))
                .setKeyRequestParameters(HashMap())
                .setMultiSession(false)
                .setUseDrmSessionsForClearContent()
                .setPlayClearSamplesWithoutKeys(true)
                .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy())
                .setSessionKeepaliveMs(18000000L)
                .build(licenseCallback)
    }

    /**
     * With chunkless preparation off, the HLS source loads media chunks during preparation to
     * learn track formats instead of relying only on playlist attributes.
     */
    private fun getHlsMediaSource(uri: Uri, d: DataSource.Factory): MediaSource {
        val downFactory = DefaultHlsDataSourceFactory(d)
        val mediaSource = HlsMediaSource.Factory(downFactory)
        mediaSource.setAllowChunklessPreparation(false)
        mediaSource.setDrmSessionManagerProvider {
            getDrmSessionProvider(drmCallback)
        }
        return mediaSource.createMediaSource(buildMediaItem(uri))
    }

    /**
     * Unlike the download path, this one builds its DRM manager at once, so mediaDrm must already
     * be non-null here.
     */
    private fun getProgressiveMediaSource(uri: Uri, d: DataSource.Factory) : MediaSource {
        val extractorsFactory = DefaultExtractorsFactory()
        val mediaItem = buildMediaItem(uri)
        val drmSessionManager = getDrmSessionProvider(drmCallback)
        return ProgressiveMediaSource.Factory(d, extractorsFactory)
            .setDrmSessionManagerProvider { drmSessionManager }
            .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy())
            .setContinueLoadingCheckIntervalBytes(1048576)
            .createMediaSource(mediaItem)
    }

    private fun getSmoothStreamingMediaSource(uri: Uri, d: DataSource.Factory): MediaSource {
        val mediaSource = SsMediaSource.Factory(DefaultSsChunkSource.Factory(d), d)
            .setDrmSessionManagerProvider { getDrmSessionProvider(drmCallback) }
        return mediaSource.createMediaSource(buildMediaItem(uri))
    }

    /**
     * Asks for L1 first and drops to L3 when the device refuses it. Any failure, including no
     * Widevine scheme, is only logged, so construction still succeeds and mediaDrm may stay null.
     */
    private fun widevineDrmSupports() {
        try {
            val uuid = C.WIDEVINE_UUID
            try {
                this.mediaDrm = FrameworkMediaDrm.newInstance(uuid)
            } catch (e: UnsupportedSchemeException) {
                throw UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME, e)
            } catch (e: Exception) {
                throw UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e)
            }
            // The log lines before and after show whether the requested level was applied.
            Log.d(getLogTag(), "Widevine starting with security level: ${this.mediaDrm?.getPropertyString("securityLevel")}")
            try {
                this.mediaDrm?.setPropertyString("securityLevel", WidevineSecurityLevel.L1.value)
            } catch (e: Exception) {
                Log.d(getLogTag(), "Widevine L1 unsupported")
                this.mediaDrm?.setPropertyString("securityLevel", WidevineSecurityLevel.L3.value)
            }
            Log.d(getLogTag(), "Widevine configured with security level: ${this.mediaDrm?.getPropertyString("securityLevel")}")
        } catch (e: Exception) {
            Log.d(getLogTag(), "Widevine unsupported")
            Log.e(getLogTag(), e.message, e)
        }
    }

    fun getDatasourceFactory(): DataSource.Factory? {
        return dataSourceFactory.value
    }

    fun getFormat(): MediaFormat? {
        return format
    }

    fun getImaAdsLoader(): ImaAdsLoader? {
        return imaAdsLoader
    }

    /**
     * This method must be called to start the source preparation for diva player
     *
     * @param _uri Uri of the remote resource to load
     * @param _format declared format ([MediaFormat.HLS] and [MediaFormat.HLS_V3] are handled alike)
     */
    fun getMediaSource(_uri: Uri, _format: MediaFormat,  isLive: Boolean, mediaSourceEventListener: MediaSourceEventListener, callback: (resultMediasource: MediaSource) -> Unit) {
        // The uri, format and live flag are stored before any source is built so onManifestParsed
        // can replay the same request. A null factory or a failed build returns without calling
        // the callback.
        val d: DataSource.Factory?

        uri = _uri
        format = _format
        this.isLive = isLive

        d = getDataSourceFactory() ?: return

        val mediaSource = try {
            // Both HLS variants use the same builder, and MP4, UNSUPPORTED and CHROMECAST all fall
            // through to progressive loading.
            val source = when (_format) {
                MediaFormat.HLS, MediaFormat.HLS_V3 -> getHlsMediaSource(_uri, d)
                MediaFormat.DASH -> getDashMediaSource(_uri, d, this)
                MediaFormat.IIS -> getSmoothStreamingMediaSource(_uri, d)
                MediaFormat.DOWNLOAD -> getDowloadMediaSource(_uri, d)
                MediaFormat.MP4, MediaFormat.UNSUPPORTED, MediaFormat.CHROMECAST -> getProgressiveMediaSource(_uri, d)
            }
            source.addEventListener(mainHandler, mediaSourceEventListener)
            source
        } catch (e: Exception) {
            Log.e(getLogTag(), e.toString())
            return
        }

        // Each step can end the chain with null, which leaves the plain source. For example, an
        // empty ad URL, or a non-empty one with no container, both return mediaSource unchanged.
        val sourceDrivedByAdsAndConfig = adCollectionUrl
                .takeIf { !it.isNullOrEmpty() }
                ?.let { adPlaybackContainer }
                ?.takeIf { imaAdsLoader != null }
                ?.let { createAdsMediaSource(mediaSource, it, d) }?: mediaSource

        callback.invoke(sourceDrivedByAdsAndConfig)
    }

    /**
     * These six listener overrides do nothing, so a source given this provider as its listener
     * ignores its load events.
     */
    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {}

    override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {}

    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {}

    override fun onLoadError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, ioException: IOException, wasCanceled: Boolean) {}

    override fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {}

    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId, mediaLoadData: MediaLoadData) {}

    fun setFormat(format: MediaFormat?) {
        this.format = format
    }

    fun setImaAdsLoader(imaAdsLoader: ImaAdsLoader?) {
        this.imaAdsLoader = imaAdsLoader
    }

    /**
     * Returns null when there are no player settings or none of the five values is supplied. For
     * example, with isLive false and liveTargetOffsetMs null, the target offset gets 0, takeIf
     * drops it and no target offset is set. With liveTargetOffsetMs set, 0 is still passed while
     * isLive is false.
     */
    private fun buildLiveConfiguration(): MediaItem.LiveConfiguration? {
        val playerConfiguration = divaSetting?.androidPlayerConfiguration ?: return null
        val configBuilder = MediaItem.LiveConfiguration.Builder()
        val deliveryFlag = com.renrovo.divacorelib.utils.DeliveryFlag()
        deliveryFlag.deliverIfPresent(playerConfiguration.liveMaxSpeed) {
            Log.d("ExoPlayerConfiguration", "ExoPlayerParams - Setting live max speed: $it")
            configBuilder.setMaxPlaybackSpeed(it.toFloat())
        }
        deliveryFlag.deliverIfPresent(playerConfiguration.liveMinSpeed) {
            Log.d("ExoPlayerConfiguration", "ExoPlayerParams - Setting live min speed: $it")
            configBuilder.setMinPlaybackSpeed(it.toFloat())
        }
        deliveryFlag.deliverIfPresent(getLiveBackoff(isLive).takeIf { it > 0 || playerConfiguration.liveTargetOffsetMs != null }) {
            Log.d("ExoPlayerConfiguration", "ExoPlayerParams - Setting live target offset: $it")
            configBuilder.setTargetOffsetMs(it)
        }
        deliveryFlag.deliverIfPresent(playerConfiguration.liveMaxOffsetMs) {
            Log.d("ExoPlayerConfiguration", "ExoPlayerParams - Setting live max offset: $it")
            configBuilder.setMaxOffsetMs(it.toLong())
        }
        deliveryFlag.deliverIfPresent(playerConfiguration.liveMinOffsetMs) {
            Log.d("ExoPlayerConfiguration", "ExoPlayerParams - Setting live min offset: $it")
            configBuilder.setMinOffsetMs(it.toLong())
        }
        return if (deliveryFlag.isDelivered) configBuilder.build() else null
    }

    /**
     * Headers from the DRM data take precedence, and the token is sent as Authorization only when
     * there are no headers. For example, headers {X: 1} with token "t" send only X; null data
     * sends no extra properties.
     */
    private fun setDrmCallback(s: String?, d: com.renrovo.divacorelib.models.VideoSourceDrmClean?){
        val a = getDataSourceFactory() ?: buildHttpDataSourceFactory()
        drmCallback = HttpMediaDrmCallback(s, a)

        if (d != null && !d.headers.isNullOrEmpty()) {
            d.headers.forEach { h ->
                drmCallback?.setKeyRequestProperty(h.key, h.value)
            }
        } else if (!d?.token.isNullOrEmpty()) {
            drmCallback?.setKeyRequestProperty("Authorization", d!!.token)
        }
    }

    /**
     * The next getMediaSource call returns the unwrapped source; the ads loader is kept.
     */
    fun disableAdvertisement() {
        adCollectionUrl = null
        adPlaybackContainer = null
    }

    /**
     * Releases the shared MediaDrm; later session-manager builds fail its not-null assertion, and
     * getMediaSource then logs the error and returns.
     */
    open fun dispose() {
        adCollectionUrl = null
        adPlaybackContainer = null
        imaAdsLoader = null
        mediaDrm?.release()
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
     * Only a live request yields a value. The player-specific target offset comes first, then the
     * general back-off, and it is truncated to whole milliseconds: 5000.7 becomes 5000. If neither
     * is set, the result is 0.
     */
    fun getLiveBackoff(single: Boolean): Long {
        if (single) {
            var value: BigDecimal
            val configClean = divaSetting?.androidPlayerConfiguration
            if (configClean != null && configClean.liveTargetOffsetMs != null) {
                value = configClean.liveTargetOffsetMs
            } else {
                value = (divaSetting?.general?.liveBackOff) ?: return 0L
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
     * A non-empty license URL from the DRM data overrides the one found in the manifest; for
     * example, an empty licenseUrl with a manifest URL uses the manifest URL. Only the first call
     * acts until resetDrmCallback clears the callback. The not-null assertions require
     * getMediaSource to have stored uri and format.
     */
    override fun onManifestParsed(s: String?) {
        val drmSource = if (!drmData?.licenseUrl.isNullOrEmpty()) drmData?.licenseUrl else null
        val urlDrm = if (!drmSource.isNullOrEmpty()) drmSource else s

        if (urlDrm == null) { return }

        if (drmCallback != null) { return }

        setDrmCallback(urlDrm, drmData)
        preparePlayer(uri!!, format!!, isLive)
    }

    /**
     * Receives the uri, format and live flag saved by the last getMediaSource call.
     */
    abstract fun preparePlayer(p0: Uri, p1: MediaFormat, p2: Boolean)

    /**
     * Allows the next parsed manifest to build a new license callback and prepare the player
     * again.
     */
    fun resetDrmCallback() {
        drmCallback = null
    }

    fun setAdCollectionUrl(adCollectionUrl: String?) {
        this.adCollectionUrl = adCollectionUrl
    }

    fun setAdPlaybackContainer(adPlaybackContainer: ViewGroup?) {
        this.adPlaybackContainer = adPlaybackContainer
    }

    /**
     * Must be set before the manifest is parsed for its license URL, headers or token to reach the
     * license callback.
     */
    fun setDrmData(drmData: com.renrovo.divacorelib.models.VideoSourceDrmClean?) {
        Log.d(getLogTag(), "Setting DRM data on ExoPlayer")
        this.drmData = drmData
    }

    fun setUri(uri: Uri?) {
        this.uri = uri
    }

}
