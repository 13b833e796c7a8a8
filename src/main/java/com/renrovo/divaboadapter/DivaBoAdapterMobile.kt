package com.renrovo.divaboadapter

import analytics.AnalyticsEventFactory
import android.content.Context
import android.util.Log
import com.renrovo.divaboadapter.sessionid.SessionIdStore
import com.renrovo.divacorelib.api.player.PlayerAction2
import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.utils.DebugLogger
import com.renrovo.divamobilelib.ui.DivaFragment
import com.renrovo.divamobilelib.ui.MultiviewFragment
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import mappers.toSettingClean
import overrides.GlobalOverrides

class DivaBoAdapterMobile(
    private val context: Context,
    private val scope: CoroutineScope,
    private val settingsUrl: String? = null): DivaBoAdapter() {
    companion object {
        private const val sdkVersion = "5.10.5"

        fun setLoggingEnabled(debug: Boolean) {
            // This sets a shared static flag. It is read each time a fragment is created.
            DivaBoAdapter.loggingEnabled = debug
        }
    }
    //region class members
    private val divaServices = DivaBoAdapterHelper(context, scope)
    private val sessionIdProvider = SessionIdStore()
    private val eventFactory = AnalyticsEventFactory()
    //endregion

    var dictionary: DictionaryClean? = null
        private set

    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    init {
        // When a settings URL is given, the settings are loaded before the constructor returns
        if (!settingsUrl.isNullOrEmpty()) {
            // This blocks the constructing thread until the settings load, so a slow URL delays
            // the constructor. It always uses Dispatchers.IO, because the dispatcher property is
            // declared above this block; setting it later has no effect here.
            runBlocking(dispatcher) { getSettings(settingsUrl) }
        }
    }

    private fun applyRunParams(params: DivaExtraParamsMobile) {
        params.getParams()?.forEach {
            // A later entry with the same key replaces the earlier value in parameterStore.
            parameterStore.put(it.key, it.value)
        }
    }

    fun createDivaFragment(
        adapterSettingsUrl: String? = null,
        langCountryCode: String,
        videoId: String,
        userExternalId: String = "",
        getCurrentUserAccountAccessToken: () -> String,
        sharedKey: String?,
        conf: DivaExtraParamsMobile,
        version: String? = null,
        onError: (e: Exception) -> Unit,
        onAttached: ((fragment: DivaFragmentResult) -> Unit)? = null,
        onSuccess: (fragment: MultiviewFragment) -> Unit
    ) {
        DebugLogger.putValue("VideoId", videoId)
        // The token getter is called here only to log whether it is empty. The real value is
        // masked.
        DebugLogger.putValue("UserToken", getCurrentUserAccountAccessToken().let { if (it.isEmpty()) "" else "***" })
        DebugLogger.putValue("langCountryCode", langCountryCode)
        DebugLogger.putValue("userExternalId", userExternalId)
        DebugLogger.putValue("sharedKey", if (sharedKey.isNullOrEmpty()) "" else "***")
        DebugLogger.putValue("version", version ?: "")

        DebugLogger.putValue("DivaExtraParams", conf.toString())
        DebugLogger.printAll("DIVA LAUNCH")

        // The function returns at once and the rest runs in scope. Any exception, including one
        // thrown after onSuccess, is passed to onError and never to the caller.
        scope.launch {
            try {
                setVideoId(videoId)
                divaServices.setLoggingEnabled(DivaBoAdapter.loggingEnabled)
                conf.primaryOverride?.let { GlobalOverrides.setPrimary(it) }
                conf.secondaryOverride?.let { GlobalOverrides.setSecondary(it) }
                setLaunchParams(divaServices.createLaunchParams(langCountryCode, videoId, userExternalId))

                val settings = withContext(dispatcher) {
                    // Settings must already be loaded (through the constructor URL or getSettings)
                    // or a URL must be passed here. A non-empty URL here reloads them and replaces
                    // what was loaded before.
                    if (adapterSettings == null && adapterSettingsUrl.isNullOrEmpty()) {
                        throw IllegalStateException("Adapter settings URL must be provided")
                    }
                    if (!adapterSettingsUrl.isNullOrEmpty()) {
                        getSettings(adapterSettingsUrl)
                    }
                    val loadedSettings = adapterSettings
                        ?: throw IllegalStateException("Adapter settings not initialized. Call getSettings(url) first.")
                    dictionary = loadDictionary(loadedSettings.translations.vocabularySource)
                    loadedSettings
                }

                // Run params go into parameterStore before the providers and plugins below receive
                // the store.
                applyRunParams(conf)
                // This local name shadows the property, so the code below uses a non-null
                // dictionary.
                val dictionary = this@DivaBoAdapterMobile.dictionary
                    ?: throw IllegalStateException("Invalid settings or dictionary")

                var settingClean = settings.settings.toSettingClean()
                // A placeholder culture such as "{...}" is replaced by the requested language
                if (settingClean.general.culture.first() == '{' && settingClean.general.culture.last() == '}') {
                    settingClean = settingClean.copy(general = settingClean.general.copy(culture = langCountryCode))
                }

                val videoMetadataProvider = divaServices.createVideoMetadataProvider(
                    settings.videoData, parameterStore, conf.videoMetadataConfig, conf.videoMetadataListener
                )
                val entitlementCheck = divaServices.getEntitlementCheck(settings, sharedKey)
                val entitlementProvider = divaServices.createEntitlementProvider(
                    getCurrentUserAccountAccessToken, conf.entitlementConfig, entitlementCheck,
                    parameterStore, sessionIdProvider, version
                )
                val playerPlugin = divaServices.createPlayerPlugin(parameterStore)
                val analyticsPlugins = divaServices.createAnalyticsPlugins(
                    parameterStore,
                    settings.mediaAnalytics?.valnora,
                    settings.mediaAnalytics?.conviva,
                    userExternalId,
                    context,
                    sdkVersion,
                    conf.mediaAnalyticsOptions,
                    conf.mediaAnalyticsExtras
                )
                val adsPlugin = divaServices.createAdsPlugin(settings, conf.adsConfig, sdkVersion, context)

                val sessionId = UUID.randomUUID().toString()
                // The same session id is stored as Run.SessionID and passed to the configuration.
                // It is written after the plugins are created.
                parameterStore.put("Run.SessionID", sessionId)
                conf.videoMetadataListener?.let { eventFactory.addListener(it) }

                val configuration = DivaConfiguration(
                    context,
                    videoId,
                    videoMetadataProvider,
                    entitlementProvider,
                    settingClean,
                    dictionary,
                    sessionId,
                    conf.layoutOptions,
                    conf.playbackOptions,
                    conf.audioOptions,
                    conf.captionOptions,
                    conf.uiOptions,
                    conf.overlayOptions,
                    conf.networkOptions,
                    conf.accessibilityOptions,
                    conf.featureFlags,
                    conf.customOptions,
                    eventFactory
                )
                val fragment = MultiviewFragment.newInstance(
                    configuration,
                    conf.playerPreferences,
                    *(conf.plugins ?: arrayOf()),
                    *analyticsPlugins,
                    *adsPlugin.plugins,
                    playerPlugin
                )

                val videoDataPoller = divaServices.createVideoDataPoller(
                    settings.videoData.videoDataPollingInterval, scope
                ) {
                    fragment.refreshVideoData()
                }
                eventFactory.addListener(videoDataPoller)
                // This step needs fragment.api, so it can only run after the fragment is built.
                divaServices.attachAdsPlugin(adsPlugin, fragment.api, eventFactory)
                onSuccess(fragment)

                // onAttached runs from the dispatcher context, which is not the main thread by
                // default, and may be called once per feed source emission.
                if (onAttached != null) {
                    withContext(dispatcher) {
                        divaServices.observeFeedSource(parameterStore, settings) {
                            onAttached(DivaFragmentResult(it.origin))
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("DivaBoAdapter", "Exception initialising BO Adapter", e)
                onError(e)
            }
        }
    }

    fun switchVideo(
        singleDivaFragment: DivaFragment,
        videoId: String,
        date: Date? = null,
        position: Long? = null,
        autoPlay: Boolean? = true,
        startHidden: Boolean = false
    ) {
        // The base adapter state is updated before the switch command reaches the fragment's
        // player.
        super.switchVideo(videoId, date, position, autoPlay, startHidden)
        singleDivaFragment.api.player
            .sendPlayerCommand(PlayerAction2.VideoSwitchAction(videoId, date, position, autoPlay, startHidden))
    }
}
