/*
 * Sets up server-side ad tracking for playback. initPlugin first initialises a PalManager tracker,
 * then builds an AWS MediaTailor or Harmonic plugin from the chosen AdsPluginType. It hands that
 * plugin to three player and analytics listeners and starts the tracker's PAL evaluation. Nonce
 * URLs emitted by the tracker flow into the current plugin's trackingUrl through
 * TrackingUrlCollector. Call setDivaVersion before initPlugin, because initPlugin works on
 * whichever tracker instance exists at that moment.
 */
package com.renrovo.divaboadapter.adsPlugin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import app.analytics3.CompositeAnalyticsListener
import ads.model.PALExtraParameters
import com.renrovo.divaboadapter.settings.model.SsaiDomain
import com.renrovo.divacorelib.api.DivaApi2
import com.google.ads.interactivemedia.pal.NonceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import media.analytics.config.AnalyticsListener
import java.util.regex.Pattern

class AdsCore(private val coroutineScope: CoroutineScope, private val context: Context, private val lifecycleOwner: LifecycleOwner?) {
    var currentPlugin: AdsMetadataParser? = null
        private set

    private var divaVersion:String? = null

    /**
     * divaVersion is always null here, so the first tracker is built with an empty version string.
     */
    var tracker = PalManager(context, coroutineScope, divaVersion = divaVersion ?: "")
    private var palExtraParameters:PALExtraParameters? = null

    private var pluginType: AdsPluginType? = null

    /**
     * Holds the SSAI domain, the analytics callbacks and an optional nonce builder modifier.
     * Harmonic never passes a modifier, and NoPluginType carries no domain.
     */
    sealed class AdsPluginType(
        val domain: SsaiDomain? = null,
        val mediaAnalyticsCallbacks: Array<AnalyticsListener> = arrayOf(),
        val nonceRequestModifier: ((NonceRequest.Builder) -> NonceRequest.Builder)? = null,
    ){
        class AwsPluginType(
            awsSetting:SsaiDomain,
            mediaAnalyticsCallback:Array<AnalyticsListener>,
            nonceRequestModifier:((NonceRequest.Builder) -> NonceRequest.Builder)? = null,
        ): AdsPluginType(awsSetting, mediaAnalyticsCallback, nonceRequestModifier) {
            var awsDomain = awsSetting
        }
        class HarmonicPluginType(
            harmonicSetting: SsaiDomain,
            mediaAnalyticsCallback:Array<AnalyticsListener>
        ): AdsPluginType(harmonicSetting, mediaAnalyticsCallback){
            val harmonicDomain = harmonicSetting
        }
        object NoPluginType: AdsPluginType()
    }

    fun setDivaVersion(divaVersion: String) {
        this.divaVersion = divaVersion
        // This replaces the tracker outright, so a call after initPlugin leaves the nonce
        // collector and the initialisation on the old instance.
        tracker = PalManager(context, coroutineScope, divaVersion = divaVersion)
    }

    fun setPalExtraParameters(palExtraParameters: PALExtraParameters) {
        this.palExtraParameters = palExtraParameters
    }

    private fun hasStoragePermission() = context.checkSelfPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * The when has no else branch because the sealed hierarchy makes it exhaustive. NoPluginType
     * yields a null plugin.
     */
    private fun createPlugin(pluginType: AdsPluginType){
        this.pluginType = pluginType
        currentPlugin = when(pluginType){
            is AdsPluginType.AwsPluginType -> AwsMediaTailorPlugin(coroutineScope, context, lifecycleOwner, pluginType.awsDomain)
            is AdsPluginType.HarmonicPluginType -> AdsHarmonicPlugin(coroutineScope, context, lifecycleOwner, pluginType.harmonicDomain)
            is AdsPluginType.NoPluginType -> null
        }
    }

    fun extractPpid(actionParameters: String?): String? {
        if (actionParameters == null) return null
        // The lazy group stops at the first semicolon, so "a=1;ppid=abc;b=2" gives "abc".
        // "ppid=abc" with no trailing semicolon does not match and returns null.
        val ppidPattern = Pattern.compile("ppid=(.*?);")
        val matchResult = ppidPattern.toRegex().find(actionParameters)
        if (matchResult != null) {
            return matchResult.groupValues.getOrNull(1)
        } else {
            println("ppid parameter not found in actionParameters")
        }
        return null
    }

    fun initPlugin(adsPluginType: AdsPluginType, divaApisCommon: DivaApi2, divaListenerEventBroadcaster: CompositeAnalyticsListener){
        tracker.initialise(adsPluginType)
        // With NoPluginType the tracker is still initialised, but no plugin or listeners are
        // created.
        if(adsPluginType == AdsPluginType.NoPluginType) return
        coroutineScope.launch {
            // The collector reads currentPlugin on each emission, so URLs go to whatever plugin
            // createPlugin has set by then.
            tracker.nonceUrl.collect(TrackingUrlCollector<String?>(this@AdsCore))
        }
        createPlugin(adsPluginType)
        // Each listener captures the plugin reference as it is now.
        divaApisCommon.registerListener(VideoCallbackBridge(currentPlugin) )
        divaApisCommon.registerListener(AdsCorePlayerCallback(currentPlugin))
        divaListenerEventBroadcaster.addListener(AdsDivaListener(currentPlugin))
        currentPlugin?.mediaAnalyticsNotifier = divaApisCommon.mediaAnalyticsApi
        tracker.evaluatePALSDK()
    }

    fun onTrackingUrlReceived(trackingUrl: String) {
        Log.d("AdsPluginCore","received trackingUrl $trackingUrl")
        tracker.setTrackingUrl(trackingUrl)
    }

}
