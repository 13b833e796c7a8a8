/*
 * Builds the player's analytics listeners, each wrapping a MediaAnalyticsConfiguration filled from
 * the given settings. The core and SSAI builders use only the version, the fixed player name
 * "Diva", empty identifiers and an empty tag map, plus open-measurement and ad-beacon flags taken
 * from the SSAI domain. The Conviva and Valnora builders return null when their key is null or
 * blank. Otherwise every tag set they generate carries the playback session id, resolved from the
 * template tags at the moment of generation. No state is kept between calls.
 */
package com.renrovo.divaboadapter.analytics

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.analytics2.DivaAnalyticsPlugin
import app.lansavia.OmMediaAnalyticsListener
import com.renrovo.divaboadapter.DivaBoAdapter
import com.renrovo.divaboadapter.settings.model.Conviva
import com.renrovo.divaboadapter.settings.model.SsaiDomain
import com.renrovo.divaboadapter.settings.model.Valnora
import com.renrovo.divaconvivaplugin.DivaConvivaMediaAnalytics
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.VideoMetadataClean
import media.analytics.config.AnalyticsListener
import media.analytics.config.MediaAnalyticsConfiguration
import valnora.ValnoraPlayerListener

class PlayerAnalyticsFactory {

    fun createCoreAnalytics(
        context: Context,
        divaVersion: String,
        domain: SsaiDomain?,
        adsEnabled: Boolean? = null
    ): DivaAnalyticsPlugin {
        // The four empty strings fill, by position, the CDN name, viewer id, customer key and
        // gateway URL slots. Open-measurement values are passed only when the domain and its
        // openMeasurement both exist, and each flag is null otherwise.
        return DivaAnalyticsPlugin(
            context, MediaAnalyticsConfiguration(
                divaVersion, playerName = "Diva", "", "", "", "", { _ -> hashMapOf() },
                openMeasurementEnable = domain?.openMeasurement?.enabled.takeIf { domain != null && domain.openMeasurement != null },
                openMeasurementPartnerName = domain?.openMeasurement?.partnerName.takeIf { domain != null && domain.openMeasurement != null },
                adsBeaconEnable = domain?.adsBeacon?.enabled
            )
        )
    }

    fun createConvivaAnalytics(
        stringResolver: TemplateTags,
        settings: Conviva,
        userExternalId: String,
        divaVersion: String,
        context: Context,
        lifecycleOwner: LifecycleOwner,
        customTagGenerator: (VideoMetadataClean) -> Map<String, String>
    ): AnalyticsListener? {
        // A null or blank customer key means no Conviva listener is created.
        if (settings.customerKey.isNullOrBlank()) {
            return null
        }
        // The touchstone URL becomes the gateway only when DivaBoAdapter.isEnabled() and the URL
        // is non-empty; otherwise an empty string is sent. The tag generator copies the caller's
        // map so the playbackSessionId entry can be added, replacing any caller value under that
        // key.
        val analyticsConfig = MediaAnalyticsConfiguration(
            divaVersion,
            playerName = settings.playerName,
            cdnName = settings.cdnName,
            viewerID = userExternalId,
            customerKey = settings.customerKey,
            gatewayUrl =
                if (DivaBoAdapter.isEnabled() && !settings.touchstoneUrl.isNullOrEmpty())
                    settings.touchstoneUrl
                else
                    "",
            customTagGenerator = { vm ->
                customTagGenerator(vm).toMutableMap()
                    .also { it["playbackSessionId"] = stringResolver.resolve("{Run.PlaybackSessionId}") }
            }
        )
        return DivaConvivaMediaAnalytics(context, lifecycleOwner, analyticsConfig)
    }

    fun createSsaiAnalytics(
        context: Context,
        divaVersion: String,
        domain: SsaiDomain?,
        adsEnabled: Boolean? = null
    ): OmMediaAnalyticsListener {
        // Same configuration as createCoreAnalytics, except that adsEnabled is also handed to the
        // listener.
        return OmMediaAnalyticsListener(
            context, MediaAnalyticsConfiguration(
                divaVersion, playerName = "Diva", "", "", "", "", { _ -> hashMapOf() },
                openMeasurementEnable = domain?.openMeasurement?.enabled.takeIf { domain != null && domain.openMeasurement != null },
                openMeasurementPartnerName = domain?.openMeasurement?.partnerName.takeIf { domain != null && domain.openMeasurement != null },
                adsBeaconEnable = domain?.adsBeacon?.enabled
            ), adsEnabled,
        )
    }

    fun createValnoraAnalytics(
        stringResolver: TemplateTags,
        settings: Valnora,
        userExternalId: String,
        divaVersion: String,
        context: Context,
        customTagGenerator: (VideoMetadataClean) -> Map<String, String>,
        customContentDimensionGenerator: (VideoMetadataClean) -> ArrayList<String>
    ): AnalyticsListener? {
        // A null or blank account code means no Valnora listener is created.
        if (settings.accountCode.isNullOrBlank()) {
            return null
        }
        // The positional order matches the named arguments in createConvivaAnalytics, so the
        // account code fills the customer key slot and the gateway URL is empty.
        val analyticsConfig = MediaAnalyticsConfiguration(
            divaVersion,
            settings.playerName,
            settings.cdnName,
            userExternalId,
            settings.accountCode,
            "",
            customTagGenerator,
            { vm ->
                customContentDimensionGenerator(vm).also {
                    // Inserts the session id at the front by changing the list the generator
                    // returned, e.g. [a, b] becomes [id, a, b].
                    it.add(
                        0,
                        stringResolver.resolve("{Run.PlaybackSessionId}")
                    )
                }
            },
        )
        return ValnoraPlayerListener(
            context,
            analyticsConfig
        )
    }
}
