/*
 * Builds a configured player fragment for a video from remotely loaded adapter settings and hands
 * it back through callbacks. createDivaFragment logs the launch values with secrets masked. It
 * then works in the given scope: it loads settings and a dictionary on the dispatcher and builds
 * the metadata, entitlement, player, analytics and ads components through the helper. Last, it
 * assembles the configuration, creates the fragment and binds the ads module to it. The string
 * resolver, video ID, settings, dictionary and composite listener live on the adapter and are
 * reused across launches, and switchVideo later drives a fragment it returned.
 */
package com.renrovo.divaboadapter

import android.content.Context
import android.util.Log
import app.analytics3.CompositeAnalyticsListener
import com.renrovo.divaboadapter.sessionid.SessionIdStore
import com.renrovo.divacorelib.api.player.PlayerAction2
import com.renrovo.divacorelib.domain.shared.DivaConfiguration
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.utils.DebugLogger
import com.renrovo.divamobilelib.ui.DivaFragment
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import mappers.toSettingClean

class DivaBoAdapterMobile(
    private val context: Context,
    private val scope: CoroutineScope,
    private val settingsUrl: String? = null): DivaBoAdapter() {
    companion object {
        private const val sdkVersion = "5.10.5"

        /**
         * Sets the base adapter's switch. createDivaFragment reads it inside its coroutine to turn
         * ads debugging on or off, so it must be set before a launch reaches that step for that
         * launch to follow it.
         */
        fun setLoggingEnabled(debug: Boolean) {
            DivaBoAdapter.setEnabled(debug)
        }
    }
    //region class members
    private val divaServices = DivaBoAdapterHelper(context, scope)
    /**
     * This one store is handed to every entitlements manager this adapter creates. It is separate
     * from the random per-launch session ID made in createDivaFragment.
     */
    private val sessionIdProvider = SessionIdStore()
    /**
     * There is one composite per adapter. Each launch adds its caller's listener and its poller to
     * it and passes it to the configuration and the module binding, so listeners added by earlier
     * launches stay in the same instance.
     */
    private val eventFactory = CompositeAnalyticsListener()
    //endregion

    var dictionary: DictionaryClean? = null
        /**
         * In this class it is written only inside createDivaFragment, from the loaded settings'
         * vocabulary source, and stays null until a launch reaches that step.
         */
        private set

    /**
     * The constructor's settings load runs after this initializer, so it always uses
     * Dispatchers.IO. Assigning another dispatcher later only affects later settings loads and
     * source fetches.
     */
    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    init {
        // When a settings URL is given, the settings are loaded before the constructor returns
        if (!settingsUrl.isNullOrEmpty()) {
            // runBlocking holds the constructing thread until loadSettings returns, and an
            // exception thrown by it propagates out of the constructor.
            runBlocking(dispatcher) { loadSettings(settingsUrl) }
        }
    }

    private fun applyRunParams(params: DivaExtraParamsMobile) {
        params.params?.forEach {
            // A later entry with the same key replaces the earlier value in the string resolver.
            stringResolver.putString(it.key, it.value)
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
        onAttached: ((fragment: BoAdapterExtra) -> Unit)? = null,
        onSuccess: (fragment: DivaFragment) -> Unit
    ) {
        DebugLogger.putValue("VideoId", videoId)
        // The token function is called once here, on the caller's thread, only to log whether it
        // is empty; a non-empty token is logged as "***". The function itself is later handed to
        // the entitlements manager.
        DebugLogger.putValue("UserToken", getCurrentUserAccountAccessToken().let { if (it.isEmpty()) "" else "***" })
        DebugLogger.putValue("langCountryCode", langCountryCode)
        DebugLogger.putValue("userExternalId", userExternalId)
        DebugLogger.putValue("sharedKey", if (sharedKey.isNullOrEmpty()) "" else "***")
        DebugLogger.putValue("version", version ?: "")

        DebugLogger.putValue("DivaExtraParams", conf.toString())
        DebugLogger.printAll("DIVA LAUNCH")

        // Everything below runs asynchronously in the given scope, so this method returns before
        // any fragment exists; results arrive only through onSuccess, onAttached or onError.
        scope.launch {
            try {
                this@DivaBoAdapterMobile.videoId = videoId
                divaServices.setAdsDebugEnabled(DivaBoAdapter.isEnabled())
                // videoId and stringResolver belong to the whole adapter and are overwritten by
                // each launch.
                stringResolver = divaServices.createStringResolver(langCountryCode, videoId, userExternalId)

                val settings = withContext(dispatcher) {
                    // Settings must already be loaded (through the constructor URL or loadSettings)
                    // or a URL must be passed here; the adapter keeps the settings it loaded first.
                    if (this@DivaBoAdapterMobile.settings == null && adapterSettingsUrl.isNullOrEmpty()) {
                        throw IllegalStateException("Adapter settings URL must be provided")
                    }
                    if (!adapterSettingsUrl.isNullOrEmpty()) {
                        loadSettings(adapterSettingsUrl)
                    }
                    val loadedSettings = this@DivaBoAdapterMobile.settings
                        ?: throw IllegalStateException("Adapter settings not initialized. Call getSettings(url) first.")
                    // The dictionary is fetched on the dispatcher and stored on the adapter, then
                    // read back after this block.
                    dictionary = getDictionary(loadedSettings.translations.vocabularySource)
                    loadedSettings
                }

                // Run params go into the string resolver before the providers and plugins below
                // receive it.
                applyRunParams(conf)
                val dictionary = this@DivaBoAdapterMobile.dictionary
                    ?: throw IllegalStateException("Invalid settings or dictionary")

                var settingClean = settings.settings.toSettingClean()
                // A placeholder culture such as "{...}" is replaced by the requested language
                if (settingClean.general.culture.first() == '{' && settingClean.general.culture.last() == '}') {
                    settingClean = settingClean.copy(general = settingClean.general.copy(culture = langCountryCode))
                }

                val videoMetadataProvider = divaServices.createVideoMetadataProvider(
                    settings.videoData, stringResolver, conf.videoMetaDataMap, conf.divaListener
                )
                val entitlementCheck = divaServices.resolveEntitlementCheck(settings, sharedKey)
                val entitlementProvider = divaServices.createEntitlementsManager(
                    getCurrentUserAccountAccessToken, conf.entitlementPayloadMap, entitlementCheck,
                    stringResolver, sessionIdProvider, version
                )
                val playerPlugin = divaServices.createPlayerListener(stringResolver)
                val analyticsPlugins = divaServices.createIntegrations(
                    stringResolver,
                    settings.mediaAnalytics?.valnora,
                    settings.mediaAnalytics?.conviva,
                    userExternalId,
                    context,
                    sdkVersion,
                    conf.analyticsCustomTagGenerator,
                    conf.analyticsCustomContentDimensionGenerator
                )
                val adsPlugin = divaServices.createAdsPluginType(settings, conf.palNonceRequestMap, sdkVersion, context)

                // A fresh random ID is made for each launch, stored in the resolver and passed to
                // the configuration.
                val sessionId = UUID.randomUUID().toString()
                stringResolver.putString("Run.SessionID", sessionId)
                conf.divaListener?.let { eventFactory.addListener(it) }

                val configuration = DivaConfiguration(
                    context,
                    videoId,
                    videoMetadataProvider,
                    entitlementProvider,
                    settingClean,
                    dictionary,
                    sessionId,
                    conf.networkError,
                    conf.params,
                    conf.deepLinkType,
                    conf.deepLinkValue,
                    conf.preferredAudioTrackName,
                    conf.preferredCCTrackName,
                    conf.bitratePreferences,
                    conf.hdrMode,
                    conf.loop,
                    conf.daiImaAdTagParameters,
                    eventFactory
                )
                val fragment = DivaFragment.create(
                    configuration,
                    conf.playerMode,
                    *(conf.apisListeners ?: arrayOf()),
                    playerPlugin
                )
                // The analytics integrations and the ads plugin's listeners take the player's analytics events.
                (analyticsPlugins + adsPlugin.mediaAnalyticsCallbacks).forEach { fragment.api.mediaAnalyticsApi.registerListener(it) }

                // Each tick asks the fragment to refresh its video metadata; the interval comes
                // from the loaded settings.
                val videoDataPoller = divaServices.createPoller(
                    settings.videoData.videoDataPollingInterval, scope
                ) {
                    fragment.requestVideoMetadataUpdate(null)
                }
                eventFactory.addListener(videoDataPoller)
                divaServices.bindDivaModule(adsPlugin, fragment.api, eventFactory)
                // onSuccess runs inside the try, so an exception it throws is also passed to
                // onError. onAttached is tried only after onSuccess returns.
                onSuccess(fragment)

                if (onAttached != null) {
                    withContext(dispatcher) {
                        // The source is fetched on the dispatcher, and onAttached receives its
                        // origin wrapped in BoAdapterExtra.
                        divaServices.fetchSource(stringResolver, settings) {
                            onAttached(BoAdapterExtra(it.origin))
                        }
                    }
                }
            } catch (e: Exception) {
                // Any Exception ends here and is logged and given to onError rather than rethrown.
                // That includes a missing settings URL, a missing dictionary, or a
                // CancellationException from the scope, which is an Exception too.
                Log.d("DivaBoAdapter", "Exception initialising BO Adapter", e)
                onError(e)
            }
        }
    }

    /**
     * Updates the adapter's own state through the base class first, then sends the same values to
     * the fragment's player as a video switch command. autoPlay defaults to true, and the other
     * optional values pass through as null when omitted.
     */
    fun switchVideo(
        singleDivaFragment: DivaFragment,
        videoId: String,
        date: Date? = null,
        position: Long? = null,
        autoPlay: Boolean? = true,
        startHidden: Boolean = false
    ) {
        super.videoSwitch(videoId, date, position, autoPlay, startHidden)
        singleDivaFragment.api.playerApi
            .sendPlayerCommand(PlayerAction2.VideoSwitchAction(videoId, date, position, autoPlay, startHidden))
    }
}
