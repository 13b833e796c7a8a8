/*
 * Requests a Google PAL nonce and decides when a tracking URL may be exposed as nonceUrl.
 * initialise must run first: it stores the plugin type and starts a collector that copies the
 * latest tracking URL into nonceUrl whenever the status is not Failure. evaluatePALSDK then either
 * loads a nonce or, with PAL disabled, emits Loading. A loaded nonce sets Success and a failed
 * load sets Idle. Because the status starts at Failure, nonceUrl stays null until one of these
 * emissions happens. setTrackingUrl can be called before or after evaluation, since the combine
 * always uses the latest values.
 */
package com.renrovo.divaboadapter.adsPlugin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.renrovo.divacorelib.utils.NonceState
import com.google.ads.interactivemedia.pal.ConsentSettings
import com.google.ads.interactivemedia.pal.NonceLoader
import com.google.ads.interactivemedia.pal.NonceManager
import com.google.ads.interactivemedia.pal.NonceRequest
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class PalManager(private val context: Context, private val coroutineScope: CoroutineScope, private val divaVersion: String) {

    private val tag = PalManager::class.java.simpleName
    /**
     * Stays null until initialise runs. Calling evaluatePALSDK before that takes the disabled
     * branch and emits Loading.
     */
    private var adsPluginType: AdsCore.AdsPluginType? = null
    private var nonceLoader: NonceLoader? = null
    private var consentSettings: ConsentSettings? = null

    private val trackingUrlState = MutableStateFlow<String?>(null)

    private val nonceUrlState = MutableStateFlow<String?>(null)
    val nonceUrl = nonceUrlState.asStateFlow()

    /**
     * Failure is the starting value and the only status that keeps the tracking URL from reaching
     * nonceUrl.
     */
    private val adsStatusState = MutableStateFlow<NonceState>(NonceState.Failure)
    val adsStatus = adsStatusState.asStateFlow()

    private fun hasStoragePermission(): Boolean {
        val result = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Emits Success carrying the NonceManager, which also lets the combine publish the tracking
     * URL.
     */
    private val nonceSuccessListener = OnSuccessListener<NonceManager> { nonce ->
        Log.e(tag, "Success PAL SDK nonce: ${nonce.nonce}")
        coroutineScope.launch {
            adsStatusState.emit(NonceState.Success(nonce))
        }
    }

    /**
     * Idle is not Failure, so the tracking URL is still published after a failed nonce load.
     */
    private val nonceFailureListener = OnFailureListener { exception ->
        Log.e(tag, "Failure loading PAL SDK nonce: ${exception.message}")
        coroutineScope.launch {
            adsStatusState.emit(NonceState.Idle)
        }
    }

    @Suppress("DEPRECATION")
    fun evaluatePALSDK() {

        // A null domain or a null enableGooglePAL counts as disabled.
        if (adsPluginType?.domain?.enableGooglePAL == true) {
            val hasStoragePermission = hasStoragePermission()

            // Storage consent mirrors whether WRITE_EXTERNAL_STORAGE is currently granted.
            consentSettings = ConsentSettings.builder()
                .allowStorage(hasStoragePermission)
                .build()

            nonceLoader = consentSettings?.let { consent -> NonceLoader(context, consent) }


            val openMeasurement = adsPluginType?.domain?.openMeasurement
            val openMeasurementPartnerName = openMeasurement?.partnerName ?: ""
            // Player height and width come from the whole display's metrics, not from the player
            // view.
            val request = NonceRequest.builder()
                .omidVersion("1.4.10")
                .omidPartnerVersion(divaVersion)
                .omidPartnerName(openMeasurementPartnerName)
                .playerType("DIVA")
                .playerVersion(divaVersion)
                .videoPlayerHeight(context.resources.displayMetrics.heightPixels)
                .videoPlayerWidth(context.resources.displayMetrics.widthPixels)
                .supportedApiFrameworks(setOf(2, 7, 9))

            //apply nonce request modifier
            val modifiedRequest = adsPluginType?.nonceRequestModifier?.invoke(request)

            (modifiedRequest ?: request).let { nonceRequest ->
                nonceLoader?.loadNonceManager(nonceRequest.build())
                    ?.addOnSuccessListener(nonceSuccessListener)
                    ?.addOnFailureListener(nonceFailureListener)
            }
        } else {
            coroutineScope.launch {
                adsStatusState.emit(NonceState.Loading)
            }
        }
    }

    fun initialise(adsPluginType: AdsCore.AdsPluginType) {
        this.adsPluginType = adsPluginType

        coroutineScope.launch {
            // Both inputs are StateFlows, so the lambda runs at once and again on every change.
            // collect() never completes, so this coroutine lives as long as the scope. A second
            // initialise starts a second collector.
            trackingUrlState.combine(adsStatusState) { nonceUrlTracking, status ->
                if (nonceUrlTracking != null && status !is NonceState.Failure) {
                    // Only ever sets nonceUrl, so a later status change does not clear a URL that
                    // has already been published.
                    nonceUrlState.value = nonceUrlTracking
                }
            }.collect()
        }

        // With no plugin, emitting Loading releases the tracking URL without any nonce.
        if (adsPluginType == AdsCore.AdsPluginType.NoPluginType) {
            coroutineScope.launch { adsStatusState.emit(NonceState.Loading) }
        }
    }

    fun setTrackingUrl(trackingUrl: String) {
        // StateFlow ignores a value equal to the current one, so setting the same URL again
        // triggers nothing.
        trackingUrlState.value = trackingUrl
    }

}
