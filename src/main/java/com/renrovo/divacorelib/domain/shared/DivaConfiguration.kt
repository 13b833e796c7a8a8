/*
 * Holds what a player session is started with: context, video id, metadata and entitlement
 * providers, settings, dictionary and playback options. It is built through the primary
 * constructor or the seven-argument one. applyLaunchParams can then overwrite the launch fields in
 * place from a DivaLaunchParamsClean, so every holder of the instance sees the new values.
 * Read-only aliases expose setting, dictionary, startVolume and loop under further names.
 */
package com.renrovo.divacorelib.domain.shared

import android.content.Context
import com.renrovo.divacorelib.api.PlaybackCallbacks
import com.renrovo.divacorelib.domain.endofplay.EndOfPlayType
import com.renrovo.divacorelib.entitlement.EntitlementProvider2
import com.renrovo.divacorelib.models.DeepLinkType
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.DivaLaunchParamsClean
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.models.daiImaAdTagParametersToHashMap
import com.renrovo.divacorelib.models.parametersToHashMap
import com.renrovo.divaboadapter.videometadata.VideoMetadataProvider

data class DivaConfiguration @JvmOverloads constructor(
    var context: Context,
    var videoId: String,
    var videoMetadataProvider: VideoMetadataProvider? = null,
    var entitlementProvider: EntitlementProvider2? = null,
    var setting: SettingClean,
    var dictionary: DictionaryClean,
    var divaSessionId: String? = null,
    var networkError: String = "Network error",
    var params: HashMap<String, String>? = null,
    var deepLinkType: DeepLinkType = DeepLinkType.relative,
    var deepLinkValue: String? = null,
    var preferredAudioTrackName: String = "",
    var preferredCCTrackName: String = "",
    var bitratePreferences: BitratePreferences? = null,
    var hdrMode: Boolean = false,
    var loop: Boolean = false,
    var daiImaAdTagParameters: Map<String, String> = emptyMap(),
    var divaListener: PlaybackCallbacks? = null,
    var endboardMode: EndOfPlayType = EndOfPlayType.SPORTS,
    var additionalMeta: List<String>? = null,
    var startVolume: Float = 1f
) {
    /**
     * Lets callers pass endboardMode positionally after the two providers, which the primary order
     * does not allow; all other optional fields keep their defaults.
     */
    constructor(
        context: Context,
        videoId: String,
        setting: SettingClean,
        dictionary: DictionaryClean,
        videoMetadataProvider: VideoMetadataProvider?,
        entitlementProvider: EntitlementProvider2?,
        endboardMode: EndOfPlayType
    ) : this(
        context,
        videoId,
        videoMetadataProvider,
        entitlementProvider,
        setting,
        dictionary,
        endboardMode = endboardMode,
        startVolume = 1f
    )

    // The settings and dictionary under the names the player services read them by.
    val settings: SettingClean get() = setting
    // The settings (their colours) under the name the video lists read them by.
    val theme: SettingClean get() = setting
    /**
     * A function form beside the settings property, so callers can use either style.
     */
    fun settings(): SettingClean = setting
    /**
     * Reads startVolume, so after applyLaunchParams it returns the scaled 0–1 value.
     */
    val volume: Float get() = startVolume
    // A standalone player replays the video at its end when it loops.
    val replayOnEnd: Boolean get() = loop
    fun dictionary(): DictionaryClean = dictionary
    /**
     * The JvmName is needed because the dictionary property's JVM getter is already getDictionary;
     * Java calls this one as dictionaryOf.
     */
    @JvmName("dictionaryOf") fun getDictionary(): DictionaryClean = dictionary

    // Overwrites the launch-related fields from the given params and returns this instance.
    fun applyLaunchParams(launchParams: DivaLaunchParamsClean): DivaConfiguration {

        // Only the first id is used, and first() throws NoSuchElementException when the list is
        // empty.
        this.videoId = launchParams.videoId.first()
        this.networkError = launchParams.networkError
        this.params = launchParams.parametersToHashMap()
        this.deepLinkType = launchParams.deepLinkType
        this.deepLinkValue = launchParams.deepLinkValue
        this.preferredAudioTrackName = launchParams.preferredAudioTrackName
        this.preferredCCTrackName = launchParams.preferredCCTrackName
        // Replaces any earlier BitratePreferences with a new one built positionally from max, min,
        // starting and useLast.
        this.bitratePreferences = BitratePreferences(
            launchParams.bitratePreferences.max.toInt(),
            launchParams.bitratePreferences.min.toInt(),
            launchParams.bitratePreferences.starting.toInt(),
            launchParams.bitratePreferences.useLast
        )
        this.hdrMode = launchParams.hdrMode
        this.loop = launchParams.loop
        // Maps the launch volume from a 0–100 scale to a fraction, for example 75 becomes 0.75f;
        // converting to Float first avoids integer division.
        this.startVolume = launchParams.volume.toFloat() / 100
        daiImaAdTagParameters = launchParams.daiImaAdTagParametersToHashMap()

        // Returning the same instance lets the call be chained onto construction.
        return this
    }
}
