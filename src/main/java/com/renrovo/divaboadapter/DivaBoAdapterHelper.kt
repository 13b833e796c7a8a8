/*
 * Builds the collaborators one DIVA adapter playback needs from AdapterSettings: a TemplateTags
 * resolver, an optional entitlement requester, analytics listeners, a metadata poller, a video
 * metadata provider and the ads plugin type. Most factory methods take a TemplateTags, and when
 * they all get the instance from createStringResolver, any key written into it later, such as the
 * playback session id set by the player listener, is visible to every component that resolves
 * templates. One AdsCore is created with the helper and shared: the entitlement requester receives
 * it, and bindDivaModule later initialises it with the chosen plugin type. The ads debug flag is
 * read only when createAdsPluginType runs, so setAdsDebugEnabled must be called before that to
 * have any effect.
 */
package com.renrovo.divaboadapter

import media.analytics.config.AnalyticsListener
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.renrovo.divaboadapter.adsPlugin.AdsCore
import com.renrovo.divaboadapter.analytics.PlayerAnalyticsFactory
import com.renrovo.divaboadapter.decryption.ContentDecryptor
import com.renrovo.divaboadapter.decryption.SignatureVerifier
import com.renrovo.divaboadapter.entitlements.EntitlementRequester
import com.renrovo.divaboadapter.feedpublisher.FeedPublisherMetadataLoader
import com.renrovo.divaboadapter.feedpublisher.model.Source
import com.renrovo.divaboadapter.poller.Poller
import com.renrovo.divaboadapter.poller.PollerAnalyticsListener
import com.renrovo.divaboadapter.sessionid.SessionIdStore
import com.renrovo.divaboadapter.settings.model.AdapterSettings
import com.renrovo.divaboadapter.settings.model.Conviva
import com.renrovo.divaboadapter.settings.model.EntitlementCheck
import com.renrovo.divaboadapter.settings.model.SsaiType
import com.renrovo.divaboadapter.settings.model.VideoData
import com.renrovo.divaboadapter.settings.model.Valnora
import com.renrovo.divaboadapter.settings.model.asDomain
import com.renrovo.divaboadapter.videometadata.VideoMetadataProvider
import com.renrovo.divacorelib.api.DivaApi2
import com.renrovo.divacorelib.api.PlaybackCallbacks
import com.renrovo.divacorelib.api.player.PlayerAction
import com.renrovo.divacorelib.api.player.PlayerEventListener
import com.renrovo.divacorelib.api.player.PlayerPosition
import com.renrovo.divacorelib.data.network.JsonParser
import com.renrovo.divacorelib.domain.player.PlayerFormat
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.entitlement.EntitlementEndpoint
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.VideoMetadata
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.google.ads.interactivemedia.pal.NonceRequest
import app.analytics3.CompositeAnalyticsListener
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor scope is used only to build the shared AdsCore; createPoller takes its own scope
 * argument.
 */
class DivaBoAdapterHelper(
    val context: Context,
    scope: CoroutineScope
)  {

    companion object {
        private const val TAG = "DivaBoAdapterHelper"
    }

    /**
     * Read only inside createAdsPluginType, so a later change does not reach sniffers that were
     * already created.
     */
    private var adsDebugEnabled = false
    /**
     * Built during construction with the lifecycle owner found from the constructor context, which
     * may be null. This single instance is handed to every EntitlementRequester and is the one
     * initialised by bindDivaModule.
     */
    private val adsPlugin = AdsCore(scope, context, getLifecycleOwner(context))


    /**
     * Walks the ContextWrapper chain through baseContext until it finds a context that is also an
     * LifecycleOwner. Returns null as soon as it reaches a context that is not a ContextWrapper.
     */
    private fun getLifecycleOwner(context: Context): LifecycleOwner? {
        return if (context is ContextWrapper) {
            // If the context itself is a lifecycle owner, return it
            if (context is LifecycleOwner) {
                context
            } else {
                getLifecycleOwner(context.baseContext) // Recursively search for the lifecycle owner
            }
        } else null
    }


    /**
     * Seeds a new TemplateTags with the culture code, video id and user id so that later template
     * resolution can substitute them.
     */
    fun createStringResolver(langCountryCode: String, videoId: String, userExternalId: String): TemplateTags {
        val stringResolver = TemplateTags(context)
        stringResolver.putString("fe.cultureCode", langCountryCode)
        stringResolver.putString("v.id", videoId)
        stringResolver.putString("Settings.cs5", userExternalId)
        // Keeps only the part before the first hyphen, so "en-US" stores "en"; a code without a
        // hyphen, such as "en", is stored unchanged.
        stringResolver.putString("Settings.cs10", langCountryCode.split("-")[0])

        return stringResolver
    }

    /**
     * Returns a requester wired to the shared AdsCore, or null when entitlement checking is not
     * configured at all.
     */
    fun createEntitlementsManager(getCurrentUserAccountAccessToken: () -> String,
                                  entitlementProcessor: ((EntitlementEndpoint, Map<String, Any>) -> Map<String, Any>)?,
                                  entitlementCheckSettings: EntitlementCheck,
                                  stringResolver: TemplateTags,
                                  sessionIdManager: SessionIdStore,
                                  cs9Brand: String?
    ): EntitlementRequester? {

        // Null is returned only when both URLs are null or blank. If just one is set, the other
        // falls back to an empty string below: for example, a set entitlementUrl with a null
        // heartbeatUrl gives resolvedUrl "".
        if ((entitlementCheckSettings.entitlementUrl.isNullOrBlank()) && (entitlementCheckSettings.heartbeatUrl.isNullOrBlank())) {
            return null
        }

        return EntitlementRequester(
            stringResolver = stringResolver,
            getCurrentUserAccountAccessToken = getCurrentUserAccountAccessToken,
            baseUrl = entitlementCheckSettings.entitlementUrl ?: "",
            resolvedUrl = entitlementCheckSettings.heartbeatUrl ?: "",
            heartbeatInterval = entitlementCheckSettings.heartbeatPollingInterval,
            sessionIdManager = sessionIdManager,
            sessionIdTemplate = entitlementCheckSettings.other,
            adsEnabledFlag = cs9Brand,
            retryCount = entitlementCheckSettings.retries,
            extraParams = entitlementCheckSettings.data,
            adsPluginsCore = adsPlugin,
            responseTransformer = entitlementProcessor
        )
    }

    /**
     * Returns at most two listeners, Valnora first and then Conviva, each only when its settings
     * are present and enabled. Missing mapper or provider lambdas are replaced by ones returning
     * an empty map or list.
     */
    fun createIntegrations( stringResolver: TemplateTags,
                            valnoraSettings: Valnora?,
                            convivaSettings: Conviva?,
                            userExternalId: String,
                            context: Context,
                            divaVersion: String,
                            videoMetadataMapper: ((VideoMetadataClean) -> Map<String, String>)?,
                            playbackAdditionalParametersProvider: ((VideoMetadataClean) -> ArrayList<String>)?
    ):  Array<AnalyticsListener>{

        val templatesResolver = stringResolver
        val analyticsCreator = PlayerAnalyticsFactory()

        val initSniffers = arrayListOf<AnalyticsListener?>()
        valnoraSettings?.let {
            if (it.enabled) {
                Log.d(TAG, "Creating Valnora integration")
                val valnoraSniffer = analyticsCreator.createValnoraAnalytics(
                    stringResolver = templatesResolver,
                    settings = it,
                    userExternalId = userExternalId,
                    divaVersion = divaVersion,
                    context = context,
                    customTagGenerator = videoMetadataMapper ?: { mapOf() },
                    customContentDimensionGenerator = playbackAdditionalParametersProvider ?: { arrayListOf() }
                )
                initSniffers.add(valnoraSniffer)
            }
        }
        convivaSettings?.let {
            if (it.enabled) {
                // Uses the context parameter, which shadows the class property. If no
                // LifecycleOwner is found in its wrapper chain, Conviva is skipped without any
                // error, and only the debug log line is absent.
                val owner = getLifecycleOwner(context)
                owner?.let { lifecycleOwner ->
                    Log.d(TAG, "Creating Conviva integration")

                    val convivaSniffer = analyticsCreator.createConvivaAnalytics(
                        stringResolver = templatesResolver,
                        settings = it,
                        userExternalId = userExternalId,
                        divaVersion = divaVersion,
                        context = context,
                        lifecycleOwner = lifecycleOwner,
                        customTagGenerator = videoMetadataMapper ?: { mapOf() },
                    )

                    initSniffers.add(convivaSniffer)
                }

            }
        }

        // Drops any null entries before converting, so the array length matches the number of
        // integrations actually created.
        return initSniffers.filterNotNull().toTypedArray()
    }


    /**
     * An interval of zero or less disables polling and returns null. Otherwise the returned
     * listener's two callbacks start and stop one Poller, which calls requestVideoMetaDataUpdate
     * on every tick.
     */
    fun createPoller(initialIntervalMil: Long, scope: CoroutineScope, requestVideoMetaDataUpdate: () -> Unit): PlaybackCallbacks? {
        return if (initialIntervalMil > 0) {
            val videoMetaDataPoller = Poller(initialIntervalMil, scope) {
                requestVideoMetaDataUpdate()
            }
            PollerAnalyticsListener(
                {
                    videoMetaDataPoller.startPolling()
                },
                {
                    videoMetaDataPoller.stopPolling()
                },
            )
        } else null
    }

    fun createVideoMetadataProvider(videoDataSettings: VideoData, stringResolver: TemplateTags, videoMetadataMapper: ((VideoMetadata) -> VideoMetadata)?, errorListener: PlaybackCallbacks?): VideoMetadataProvider {

        val default = videoDataSettings.videoPlatformsPriority.default
        // A null chromecast priority list becomes empty, and a null retries value becomes a limit
        // of 4.
        val chromecast = videoDataSettings.videoPlatformsPriority.chromecast ?: listOf()
        val hlsProvider =
            VideoMetadataProvider(
                videoDataPath = videoDataSettings.videoDataPath,
                defaultSourcePriorityList = default,
                chromecastSourcePriorityList = chromecast,
                stringResolver = stringResolver,
                limit = videoDataSettings.retries ?: 4,
                metadataMapper = videoMetadataMapper,
                errorListener = errorListener
            )

        return hlsProvider
    }


    /**
     * Maps the SSAI settings to a plugin type for AdsCore. The sniffers it builds capture the
     * current adsDebugEnabled value.
     */
    fun createAdsPluginType(settings: AdapterSettings?, videoMetadataMapper: ((NonceRequest.Builder) -> NonceRequest.Builder)?, divaVersion:String, context: Context): AdsCore.AdsPluginType {


        val adsPluginCreator = PlayerAnalyticsFactory()

        val ssai = settings?.ssai

        // ssaiConfig is null when settings or its ssai section is null. Open measurement and
        // beaconing settings come from mediaAnalytics and may be null.
        val ssaiConfig = ssai?.let {
            val os = settings?.mediaAnalytics?.openMeasurement
            val cs = settings?.mediaAnalytics?.adsBeaconing
            it.asDomain(os, cs)
        }


        // Only HARMONIC and MEDIATAILOR yield a real plugin. Any other type, or absent SSAI
        // settings, gives NoPluginType with no sniffers.
        val adsPlugin= if (ssaiConfig!= null && (ssaiConfig.type == SsaiType.HARMONIC || ssaiConfig.type == SsaiType.MEDIATAILOR)) {

            val adsSniffers: MutableList<AnalyticsListener> = arrayListOf()
            // Compared with true so that a null enabled flag counts as disabled. When both flags
            // are on, the sniffers are ordered core analytics first, then SSAI analytics.
            if (ssaiConfig.adsBeacon.enabled == true) {
                adsSniffers.add(adsPluginCreator.createCoreAnalytics(context, divaVersion, ssaiConfig, adsDebugEnabled))
            }

            if (ssaiConfig.omEnable) {
                adsSniffers.add(adsPluginCreator.createSsaiAnalytics(context, divaVersion, ssaiConfig, adsDebugEnabled))
            }

            if (ssaiConfig.type == SsaiType.HARMONIC) {
                AdsCore.AdsPluginType.HarmonicPluginType(ssaiConfig, adsSniffers.toTypedArray())
            } else {
                AdsCore.AdsPluginType.AwsPluginType(ssaiConfig, adsSniffers.toTypedArray(), videoMetadataMapper)
            }


        } else {
            AdsCore.AdsPluginType.NoPluginType
        }

        return adsPlugin
    }

    /**
     * Plain entitlementCheck settings take precedence. Otherwise the encoded form is used only
     * after its signature is verified with secretKey, and it is then decrypted with the same key
     * and parsed with uppercase enum handling.
     */
    fun resolveEntitlementCheck(adapterSettings: AdapterSettings, secretKey: String?): EntitlementCheck {
        adapterSettings.entitlementCheck?.let {
            return it
        }

        val entitlementCheckEncoded = adapterSettings.entitlementCheckEncoded
        val entitlementCheckSignature = adapterSettings.entitlementCheckSignature

        // A missing encoded payload, signature or key throws the same RuntimeException as a failed
        // verification, so callers cannot tell these cases apart from the message.
        if ((entitlementCheckEncoded != null) && (entitlementCheckSignature != null) && (secretKey != null)) {

                val verified  = SignatureVerifier().verify(entitlementCheckEncoded,secretKey, entitlementCheckSignature)

                if (verified) {
                    val decryptor = ContentDecryptor()
                    val r = decryptor.decrypt(entitlementCheckEncoded, secretKey)
                    return JsonParser.fromJsonUppercaseEnums(r!!, EntitlementCheck::class.java)
                } else {
                    throw RuntimeException("Invalid entitlementCheck settings.")
                }

        } else {
            throw RuntimeException("Invalid entitlementCheck settings.")
        }
    }

    /**
     * Every callback only logs, except the playback session id change, which also updates the
     * resolver passed in here.
     */
    fun createPlayerListener(stringResolver: TemplateTags): PlayerEventListener {
        return object : PlayerEventListener {
            override fun onStateChanged(state: State) {
                 Log.v("DIVA", "Player Callback: player state changed: $state")
            }

            override fun onDurationChanged(duration: PlayerPosition) {
                 Log.v("DIVA", "Player Callback: player duration position changed: $duration")
            }

            override fun onPositionChanged(position: PlayerPosition) {
                 Log.v("DIVA", "Player Callback: player position changed: $position")
            }

            override fun onPlaybackRateChanged(rate: Float) {
                 Log.v("DIVA", "Player Callback: player playback rate changed: $rate")
            }

            override fun onFormatChanged(format: PlayerFormat) {
                 Log.v("DIVA", "Player Callback: on format changed: $format")
            }

            override fun onVolumeChanged(volume: Float) {
                 Log.v("DIVA", "Player Callback: volume changed: $volume")
            }

            override fun onMutedChanged(userInWindow: Boolean) {
                 Log.v("DIVA", "Player Callback: user in window live changed to: $userInWindow")
            }

            override fun onAction(action: PlayerAction) {
                 Log.v("DIVA", "Player Callback: player action requested changed: $action")
            }

            override fun onInteractiveChanged(showOnScreen: Boolean) {
                 Log.v("DIVA", "Player Callback: videoShown changed: $showOnScreen")
            }

            override fun onPlaybackSessionIdChanged(playbackSessionId: String) {
                // Stores the id under "Run.PlaybackSessionId" in the shared resolver, so templates
                // resolved after this call can include it.
                stringResolver.putString("Run.PlaybackSessionId", playbackSessionId)
                 Log.v("DIVA", "Player Callback: playbackSessionId = $playbackSessionId")
            }
        }
    }

    /**
     * Resolves the video data path template, loads feed metadata, and calls callback with the
     * source named after the first entry of the default priority list.
     */
    fun fetchSource(stringResolver: TemplateTags, adapterSettings: AdapterSettings, callback: (Source)-> Unit ) {

        val videoMetadataSrc = adapterSettings.videoData.videoDataPath
        val videoMetaPath = stringResolver.resolve(videoMetadataSrc)
        FeedPublisherMetadataLoader().fetchMetadata(videoMetaPath) { metadata ->
            if (metadata != null) {
                val defaultCurrent = adapterSettings.videoData.videoPlatformsPriority.default.firstOrNull()
                val id = defaultCurrent?.sourceName ?: ""
                val source = metadata.sources.firstOrNull { it.name == id }
                // The callback is never called when metadata is null or when no source has a
                // matching name, so callers get no failure signal.
                source?.let { callback(it) }
            }
        }
    }

    /**
     * Must be called after createAdsPluginType, since it initialises the shared AdsCore with the
     * plugin type that method returned.
     */
    fun bindDivaModule(adsPluginType: AdsCore.AdsPluginType, divaApiModule: DivaApi2,  divaListenerEventBroadcaster: CompositeAnalyticsListener) {
        adsPlugin.initPlugin(adsPluginType, divaApiModule, divaListenerEventBroadcaster)
    }

    fun setAdsDebugEnabled(adsDebugEnabled: Boolean) {
        this.adsDebugEnabled = adsDebugEnabled
    }
}
