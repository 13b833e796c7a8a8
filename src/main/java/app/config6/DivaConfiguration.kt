/*
 * Bundles the inputs for playing one video. Context, videoId, setting and dictionary have no
 * defaults and must always be passed. Every other property has a default, and the nullable ones
 * default to null.
 */
package app.config6

import android.content.Context
import com.renrovo.divacorelib.api.PlaybackCallbacks
import com.renrovo.divacorelib.domain.shared.BitratePreferences
import com.renrovo.divacorelib.entitlement.EntitlementProvider2
import com.renrovo.divacorelib.models.DeepLinkType
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divamobilelib.ui.FilterMode
import media.analytics.config.AnalyticsListener
import player.result.VideoMetadataProvider

/**
 * Java callers get one overload per defaulted parameter, dropped one at a time from the end, so
 * the shortest takes only context, videoId, setting and dictionary. Because every property is a
 * var, the generated equals, hashCode and copy reflect each property's current value.
 */
data class DivaConfiguration @JvmOverloads constructor (
    var context: Context, // required
    var videoId: String, // required

    var videoMetadataProvider: VideoMetadataProvider? = null,
    var entitlementProvider: EntitlementProvider2? = null,
    
    var setting: SettingClean, // required
    var dictionary: DictionaryClean, // required

    var divaSessionId: String? = null, // opt
    var networkError: String = "Network error", // opt
    var params: HashMap<String, String>? = null, // opt
    var deepLinkType: DeepLinkType = DeepLinkType.relative, // opt
    var deepLinkValue: String? = null, // opt
    var preferredAudioTrackName: String = "", // opt
    var preferredCCTrackName: String = "", // opt
    var bitratePreferences: BitratePreferences? = null, // opt
    var hdrMode: Boolean = false, // opt
    var daiImaAdTagParameters: Map<String, String> = mapOf(), // opt
    var highlightsMode: FilterMode = FilterMode.NONE, // opt
    var divaListener: PlaybackCallbacks? = null, // opt
    var customMediaAnalyticsCallback: AnalyticsListener? = null // opt
)
