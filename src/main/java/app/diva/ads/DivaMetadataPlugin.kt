/*
 * Metadata config that takes host analytics settings through bind and then fills content fields
 * from each video's metadata and source in onMetadata. bind must run first, because it also stores
 * the host whose generators onMetadata uses.
 */
package app.diva.ads

import android.os.Bundle
import app.config.PlaybackConfig
import app.status.AppUserAgent
import com.renrovo.divacorelib.models.AssetState
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean
import media.analytics.config.MediaAnalyticsConfiguration
import java.util.Locale

class DivaMetadataPlugin : PlaybackConfig() {
    var hostConfiguration: MediaAnalyticsConfiguration? = null

    init {
        autoStartEnabled = false
    }

    fun bind(configuration: MediaAnalyticsConfiguration) {
        hostConfiguration = configuration
        customerKey = configuration.customerKey
        cdnName = configuration.cdnName
        viewerId = configuration.viewerID
        // AppUserAgent values win; the configuration's player name and version are used only when
        // those are empty strings.
        appName = AppUserAgent.appName.ifEmpty { configuration.playerName }
        appVersion = AppUserAgent.appVersion.ifEmpty { configuration.divaVersion }
    }

    fun onMetadata(metadata: VideoMetadataClean, source: VideoSourceClean) {
        // Before bind, hostConfiguration is null and this call sets nothing.
        val analyticsHost = hostConfiguration ?: return

        // Generated values fill the custom dimensions in order; extra values are ignored.
        analyticsHost.customContentDimensionGenerator?.let { generator ->
            generator.invoke(metadata).forEachIndexed { index, value ->
                when (index) {
                    // Index 0 maps to customDimension1, so a generator that returns three values
                    // sets dimensions 1 to 3 and leaves the rest as they were.
                    0 -> customDimension1 = value
                    1 -> customDimension2 = value
                    2 -> customDimension3 = value
                    3 -> customDimension4 = value
                    4 -> customDimension5 = value
                    5 -> customDimension6 = value
                    6 -> customDimension7 = value
                    7 -> customDimension8 = value
                    8 -> customDimension9 = value
                    9 -> customDimension10 = value
                    10 -> customDimension11 = value
                    11 -> customDimension12 = value
                    12 -> customDimension13 = value
                    13 -> customDimension14 = value
                    14 -> customDimension15 = value
                    15 -> customDimension16 = value
                    16 -> customDimension17 = value
                    17 -> customDimension18 = value
                    18 -> customDimension19 = value
                }
            }
        }

        contentTitle = metadata.title
        contentId = metadata.videoId
        // Format is matched without regard to case, so "hls" or "Hls" becomes HLS, and anything
        // other than hls, dash or iis becomes UNKNOWN.
        streamingProtocol = source.format.let { format ->
            when {
                format.equals("hls", ignoreCase = true) -> "HLS"
                format.equals("dash", ignoreCase = true) -> "DASH"
                format.equals("iis", ignoreCase = true) -> "IIS"
                else -> "UNKNOWN"
            }
        }.uppercase(Locale.getDefault())
        contentResource = source.uri
        // Live only when the asset state is exactly AssetState.live; the raw state is also kept as
        // a string.
        contentIsLive = metadata.assetState == AssetState.live
        contentAssetState = metadata.assetState.toString()
        // A fresh Bundle is built on each call, so tags from a previous video do not carry over.
        contentMetadata = Bundle().also { bundle ->
            analyticsHost.customTagGenerator(metadata).forEach { (key, value) ->
                bundle.putString(key, value)
            }
        }
    }
}
