/*
 * Supplies ready-made default instances of the library's Clean model classes, plus small query
 * helpers that read those models. Most factories build a new object per call and nest other
 * factories: defaultSetting gathers the general, colours, alerts, push-engine and other settings
 * defaults, and defaultVideoMetadata gathers capabilities, behaviour, related, multicam and
 * similar parts. The one shared state is the invalid video source built once at load time. The
 * extension helpers derive playback facts from metadata: live/DVR state, stereo, trim offsets,
 * duration limit and program time. They also decide whether a source changed and look up
 * dictionary messages by code with case fallbacks.
 */
package app.defaults

import com.renrovo.divacorelib.models.AlertsClean
import com.renrovo.divacorelib.models.AndroidPlayerConfigurationClean
import com.renrovo.divacorelib.models.AssetState
import com.renrovo.divacorelib.models.AudioSelectionMethod
import com.renrovo.divacorelib.models.AudioTrackClean
import com.renrovo.divacorelib.models.BehaviourClean
import com.renrovo.divacorelib.models.BehaviourEndOfPlayClean
import com.renrovo.divacorelib.models.CapabilitiesClean
import com.renrovo.divacorelib.models.ClosedCaptionSelectionMethod
import com.renrovo.divacorelib.models.ColoursClean
import com.renrovo.divacorelib.models.CustomActionClean
import com.renrovo.divacorelib.models.CustomDataPanelClean
import com.renrovo.divacorelib.models.CustomPlayByPlayClean
import com.renrovo.divacorelib.models.DaiType
import com.renrovo.divacorelib.models.DefaultTemplate
import com.renrovo.divacorelib.models.Dictionary
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.DvrType
import com.renrovo.divacorelib.models.EcommerceClean
import com.renrovo.divacorelib.models.GeneralClean
import com.renrovo.divacorelib.models.HdrType
import com.renrovo.divacorelib.models.HighlightsClean
import com.renrovo.divacorelib.models.MelmeTixClean
import com.renrovo.divacorelib.models.MediaTrackingClean
import com.renrovo.divacorelib.models.MulticamClean
import com.renrovo.divacorelib.models.MulticamSettingClean
import com.renrovo.divacorelib.models.PushEngineClean
import com.renrovo.divacorelib.models.RecommendationClean
import com.renrovo.divacorelib.models.RelatedClean
import com.renrovo.divacorelib.models.RokuBifProvisionClean
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.models.SkipIntervalClean
import com.renrovo.divacorelib.models.SocialSharingClean
import com.renrovo.divacorelib.models.SpoilerMode
import com.renrovo.divacorelib.models.StereoMode
import com.renrovo.divacorelib.models.SyncDataPanelsClean
import com.renrovo.divacorelib.models.TimelineMode
import com.renrovo.divacorelib.models.UpNextClean
import com.renrovo.divacorelib.models.VideoCastClean
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divacorelib.models.VideoListTemplate
import com.renrovo.divacorelib.models.VideoMetadata
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean
import com.renrovo.divacorelib.models.VideoSourceDrmClean
import com.renrovo.divacorelib.models.VideoSourceDrmHeaderClean
import com.renrovo.divacorelib.models.VideoSourceDrmType
import com.renrovo.divacorelib.utils.DateParser
import com.renrovo.divacorelib.utils.getValueIgnoreCase

import java.math.BigDecimal
import java.util.Date
import java.util.Locale

import kotlin.math.max
import kotlin.math.roundToLong

/**
 * Sentinel uri for a source that has no usable address; the shared invalid source below carries
 * it.
 */
const val INVALID_URL = "__INVALID__URL__"

/**
 * Built once, at file load. Its format and the next string field are "INVALID", DRM comes from
 * defaultVideoSourceDrm, and the trailing number is 0.
 */
private val invalidVideoSource = VideoSourceClean(INVALID_URL, "INVALID", "INVALID", defaultVideoSourceDrm(), DaiType.none, HdrType.none, BigDecimal.valueOf(0))
/**
 * Always returns the same instance, so callers can compare against it by reference.
 */
fun getInvalidVideoSource() = invalidVideoSource

/**
 * Returns a data-class copy, so the result equals the sentinel by value but is never the same
 * reference as getInvalidVideoSource().
 */
fun defaultVideoSource() = invalidVideoSource.copy()


fun defaultVideoList() = VideoListClean("",
    "",
    "",
    "",
    "",
    "",
    VideoListBehaviour.switch,
    "",
    "",
    BigDecimal.valueOf(0),
    false,
    false,
    VideoListTemplate.fullVideo)

fun defaultVideoCast() = VideoCastClean("", "", true, false)

fun defaultCapabilities() = CapabilitiesClean(true, true, true, true, true, true, true, true, true, true, true, true, true, true)

fun defaultCustomDataPanel() = CustomDataPanelClean("", "", "", BigDecimal.valueOf(0))

fun defaultCustomAction() = CustomActionClean("", "")

fun defaultCustomPlayByPlay() = CustomPlayByPlayClean("", "")

/**
 * Only videoId varies per call. Every nested part is built by its own factory, so two calls never
 * share nested objects. The two numeric fields after the strings are 0 and -1, and the last field
 * is null.
 */
fun defaultVideoMetadata(videoId: String) = VideoMetadataClean(
    videoId,
    "",
    "",
    "",
    "",
    "",
    BigDecimal.valueOf(0),
    BigDecimal.valueOf(-1),
    BigDecimal.valueOf(0),
    AssetState.vod,
    StereoMode.none,
    "",
    emptyList(),
    emptyList(),
    "",
    DvrType.full,
    defaultCapabilities(),
    defaultRokuBifProvision(),
    emptyList(),
    defaultUpNext(),
    defaultRelated(),
    emptyList(),
    defaultMulticam(),
    "",
    emptyList(),
    defaultSocialSharing(),
    emptyList(),
    defaultCustomAttributes(),
    defaultRecommendation(),
    defaultBehaviour(),
    null
)

fun defaultRokuBifProvision() = RokuBifProvisionClean("", "", "")

fun defaultVideoSourceDrm() = VideoSourceDrmClean(VideoSourceDrmType.none, emptyList(), "", "")

fun defaultVideoSourceDrmHeader() = VideoSourceDrmHeaderClean("", "")

fun defaultCustomAttributes(): Map<String, String> = emptyMap()

fun defaultUpNext() = UpNextClean("", "", "", "")

fun defaultRelated() = RelatedClean("diva_eop_related_title", RelatedClean.ImageFormat.tile, emptyList())

fun defaultMulticam() = MulticamClean("", false, false, false)

fun defaultSocialSharing() = SocialSharingClean("", mutableListOf(), mutableListOf())

/**
 * The numeric default is 10000 (written directly, not as a product).
 */
fun defaultRecommendation() = RecommendationClean("", "", BigDecimal.valueOf(10000), true, false)

/**
 * The seek values are products: 10 * 1000 = 10000, 300 * 1000 = 300000 and 600 * 1000 = 600000.
 * autoEoPTime is also 10000.
 */
fun defaultBehaviour() = BehaviourClean(spoilerMode = SpoilerMode.notSpoiled,
    seekInterval = BigDecimal.valueOf(10 * 1000L),
    seekSpeed1 = BigDecimal.valueOf(10 * 1000L),
    seekSpeed2 = BigDecimal.valueOf(300 * 1000L),
    seekSpeed3 = BigDecimal.valueOf(600 * 1000L),
    autoEoPTime = BigDecimal.valueOf(10 * 1000L),
    timelineMode = TimelineMode.enhanced,
    endOfPlay = defaultBehaviourEndOfPlay())

fun defaultBehaviourEndOfPlay() = BehaviourEndOfPlayClean(BigDecimal.valueOf(0), BigDecimal.valueOf(10000))

fun defaultSyncDataPanels(): SyncDataPanelsClean {
    // The template string keeps its brace placeholder as literal text.
    return SyncDataPanelsClean("", DefaultTemplate.sideBySide, "menu", BigDecimal.valueOf(0), "?templateName={p.currentTemplate}", "",
        "", "")
}

fun defaultMelmeTix() = MelmeTixClean("", "", "", false)

fun defaultEcommerce() = EcommerceClean("", "", DefaultTemplate.sideBySide, "shop",
    "", BigDecimal.valueOf(0), true)

fun defaultSkipInterval() = SkipIntervalClean(BigDecimal.valueOf(0), BigDecimal.valueOf(0), BigDecimal.valueOf(5000), null)

fun defaultAndroidPlayerConfiguration() = AndroidPlayerConfigurationClean(null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null,
    null, emptyList())

fun defaultMediaTracking() = MediaTrackingClean("", "", "", "", null, null, null, null, null)

fun defaultAudioTrack() = AudioTrackClean("", "", "")

fun defaultMulticamSetting() = MulticamSettingClean(true, "", "", true, null)

fun defaultAlerts(): AlertsClean {
    return AlertsClean("", BigDecimal.valueOf(60000), BigDecimal.valueOf(0), BigDecimal.valueOf(5000))
}

fun defaultColours(): ColoursClean {
    return ColoursClean("#FFFFFF",
        "#CF030B",
        "#EEE60C",
        "#EEE60C",
        "#EEE60C",
        "#FFFFFF",
        "#EEE60C",
        "#EEE60C",
        "#EEE60C",
        "#EEE60C",
        "#FFFFFF",
        "#000000",
        "#F8F8F8",
        "#2CD45B"
    )
}

fun defaultHighlights(): HighlightsClean {
    return HighlightsClean(emptyList(), emptyList(), emptyList(), emptyList(), BigDecimal.valueOf(15 * 1000L), emptyMap())
}

fun defaultPushEngine(): PushEngineClean {
    // The groups follow a repeated pattern of a name, a brace template and a flag. The template
    // strings are stored as literal text.
    return PushEngineClean(
        "", "OverlayLiteData", "{v.EventID}.{d.Culture}", true,
        "eCommerce", "{v.id}.{d.Culture}", true,
        "Editorial", "{v.id}.{d.Culture}", true,
        true, "PlayByPlay", "{v.EventID}.{d.Culture}", true)
}

/**
 * Only culture varies per call. The numeric products work out to 120 * 60 * 1000 = 7200000, 15 *
 * 60 * 1000 = 900000, 2 * 60 * 1000 = 120000 and 90 * 60 * 1000 = 5400000.
 */
fun defaultGeneral(culture: String) =
    GeneralClean(AudioSelectionMethod.title,
        "",
        ClosedCaptionSelectionMethod.title,
        culture,
        BigDecimal.valueOf(120 * 60 * 1000L),
        BigDecimal.valueOf(15 * 60 * 1000L),
        true,
        true,
        true,
        false,
        true,
        true,
        false,
        BigDecimal.valueOf(0),
        BigDecimal.valueOf(640),
        false,
        true,
        false,
        BigDecimal.valueOf(0),
        true,
        BigDecimal.valueOf(2 * 60 * 1000L),
        BigDecimal.valueOf(90 * 60 * 1000L),
        "")

/**
 * multicam uses the class's own no-argument constructor rather than defaultMulticamSetting(), and
 * customPlayByPlay starts as an empty list.
 */
fun defaultSetting(culture: String) = SettingClean(
    general = defaultGeneral(culture),
    colours = defaultColours(),
    alerts = defaultAlerts(),
    customPlayByPlay = emptyList(),
    ecommerce = defaultEcommerce(),
    highlights = defaultHighlights(),
    melmeTix = defaultMelmeTix(),
    mediaTracking = defaultMediaTracking(),
    multicam = MulticamSettingClean(),
    pushEngine = defaultPushEngine(),
    syncDataPanels = defaultSyncDataPanels(),
    videoCast = defaultVideoCast(),
    androidPlayerConfiguration = defaultAndroidPlayerConfiguration()
)

/**
 * Utility extension function that checks if the stream is LIVE and it has NO DVR.
 */
fun VideoMetadataClean.isLiveWithoutDvr() = (assetState == AssetState.live && dvrType == DvrType.none)

/**
 * Utility extension function that checks if the stream is LIVE and it has LIMITED DVR.
 */
fun VideoMetadataClean.isLiveWithLimitedDvr() = (assetState == AssetState.live && dvrType == DvrType.limited)

/**
 * Utility extension function that checks if the stream has a [StereoMode] other than none.
 */
fun VideoMetadataClean.hasStereo() = (stereoMode != StereoMode.none)


/**
 * True for exactly two behaviours, multiview and multistreamMultiview; switch and every other
 * value give false.
 */
val VideoListBehaviour.isMultiview
    get() = this == VideoListBehaviour.multiview || this == VideoListBehaviour.multistreamMultiview

/**
 * Only format, daiType and uri are compared, so sources that differ just in DRM, HDR or the
 * numeric field count as unchanged.
 */
fun VideoSourceClean.isSourceChanged(otherSource: VideoSourceClean?): Boolean {
    // A missing source to compare against always counts as a change.
    if (otherSource == null) {
        return true
    }
    if (this.format != otherSource.format) {
        return true
    }
    if (this.daiType != otherSource.daiType) {
        return true
    }
    return this.uri != otherSource.uri
}

/**
 * The checks run in order: no current source gives false, then no old metadata gives true, then
 * the same metadata instance gives false. Only after that is the current source compared with the
 * old preferred one.
 */
fun VideoMetadataClean.isPreferredSourceChanged(
    currentVideoSource: VideoSourceClean?,
    oldMetadata: VideoMetadataClean?,
    oldPreferredVideoSource: VideoSourceClean
): Boolean {
    if (currentVideoSource == null) {
        return false
    }
    if (oldMetadata == null) {
        return true
    }
    // Identity (===), not equality, is tested. An equal but distinct metadata object therefore
    // falls through to the source comparison.
    return if (this === oldMetadata) {
        false
    } else currentVideoSource.isSourceChanged(oldPreferredVideoSource)
}

/**
 * Takes Any? and checks the exact runtime class. A null or any other class gives true, and the
 * same instance gives false. Otherwise the result is true when either stereo presence or the exact
 * stereoMode differs.
 */
fun VideoMetadataClean.differsInStereo(other: Any?): Boolean {
    if (this === other) {
        return false
    }
    return if (other == null || VideoMetadataClean::class.java != other.javaClass) {
        true
    } else hasStereo() != (other as VideoMetadataClean).hasStereo() || stereoMode != other.stereoMode
}

/**
 * Utility property that checks that the ecommerce is well configured.
 */
val EcommerceClean.isConfigured: Boolean
    get() = (feedUrl.isNotEmpty() && wordTag.isNotEmpty())

/**
 * Utility extension property that returns true if this ecommerce has a non zero
 * [toleranceWindow].
 */
val EcommerceClean.hasToleranceWindow
    get():Boolean = toleranceWindow.compareTo(BigDecimal.valueOf(0)) != 0
/**
 * Utility extension function that returns true if this metadata has no SocialSharing.
 */
fun VideoMetadataClean.hasNoSocialSharing() = socialSharing.message.isBlank() && socialSharing.excludedNativeSharingApps.isEmpty() && socialSharing.excludedSharingApps.isEmpty()

/**
 * Utility method that computes the program date/time of the stream
 * at the specified absolute time.
 *
 * NOTE:
 * ```
 * programTime = programDateTime + absoluteTime
 * ```
 */
fun VideoMetadataClean.getProgramTimeMillis(absoluteTimeMillis: Long): Long {
    // An empty programDateTime skips parsing entirely and leaves date null.
    val date = if (programDateTime.isNotEmpty()) {
        DateParser.parseIso(programDateTime, Date(0))
    } else null

    // With no date the base is 0, so the result is just absoluteTimeMillis clamped at zero. For
    // example, base 1000 with absolute -3000 gives max(0, -2000) = 0.
    val time = date?.time ?: 0L
    return max(0L, time + absoluteTimeMillis)
}

/**
 * Returns how far position still lies before trimIn, never negative. For example, trimIn 5000 at
 * position 2000 gives 3000, and at position 7000 it gives 0.
 */
fun VideoMetadataClean.getTrimStartOffset(position: Long): Long {
    return max(0L, trimIn.toLong() - position)
}

/**
 * Utility property that returns the trim out position in milliseconds.
 *
 * NOTE: Returns [Long.MAX_VALUE] when there is no trim out or the stream is not on demand.
 */
val VideoMetadataClean.durationLimit: Long
    get() {
        // Starts unlimited and is narrowed only by a trimOut above -1, so -1 means no trim out.
        var dvrLimitMillis = Long.MAX_VALUE
        if (trimOut > BigDecimal.valueOf(-1)) {
            // The value is rounded through Float. For example, trimOut 90000.4 gives 90000 on
            // demand.
            dvrLimitMillis = trimOut.toFloat().roundToLong()
        }
        // A rounded trimOut of 0, or any live asset (playbackMode LIVE_SYNC), falls back to
        // Long.MAX_VALUE.
        if (dvrLimitMillis == 0L || playbackMode != StreamingType.ON_DEMAND) {
            dvrLimitMillis = Long.MAX_VALUE
        }
        return dvrLimitMillis
    }

/**
 * Utility method that returns the given raw message if exists in this dictionary. It
 * returns null if not or if the message is blank.
 */
fun DictionaryClean.findMessage(code: String): String? {
    // Tries the exact code, then its lowercase form, then its uppercase form, and the first hit
    // wins. For example, "Title" tries "Title", "title" and "TITLE" in that order.
    val message = messages[code] ?: messages[code.lowercase(Locale.ROOT)] ?: messages[code.uppercase(
        Locale.ROOT
    )]
    // A blank hit, such as "  ", becomes null. It does not go on to the next case variant.
    return message?.takeUnless { it.isBlank() }
}

/**
 * A null attribute map on the raw model gives null without calling the lookup.
 */
fun VideoMetadata.getCustomAttribute(key: String) = customAttributes?.let { it.getValueIgnoreCase(key, true) }

/**
 * The Clean model's map is non-null, so the lookup is always made.
 */
fun VideoMetadataClean.getCustomAttribute(key: String) = customAttributes.getValueIgnoreCase(key, true)

/**
 * Utility method that returns the given raw message if exists in this dictionary. It
 * returns a placeholder if not.
 *
 * NOTE: This method never returns null.
 */
fun DictionaryClean.getMessageOrPlaceholder(code: String): String {
    // Uses the same three-step case fallback as findMessage but keeps blank values. A miss returns
    // the code wrapped in braces, so "play" gives "{play}".
    return messages[code] ?: (messages[code.lowercase(Locale.ROOT)] ?: messages[code.uppercase(Locale.ROOT)] ?: "{$code}")
}

/** The same lookup for a dictionary that may be absent (then the placeholder). */
@JvmName("getMessageOrPlaceholderOf")
fun getMessageOrPlaceholder(dictionary: DictionaryClean?, code: String): String =
    dictionary?.getMessageOrPlaceholder(code) ?: "{$code}"

/**
 * Utility property that checks the streaming aspect of this metadata.
 *
 * NOTE: By default returns [StreamingType.ON_DEMAND].
 */
val VideoMetadataClean.playbackMode: StreamingType
    get() = when(assetState) {
        // Only AssetState.live maps to LIVE_SYNC; every other state is on demand.
        AssetState.live -> StreamingType.LIVE_SYNC
        else -> StreamingType.ON_DEMAND
    }

/**
 * Null messages become an empty map, so every lookup on the result misses and
 * getMessageOrPlaceholder returns "{code}".
 */
fun Dictionary.toDictionaryClean() = DictionaryClean(messages ?: emptyMap())

/** The custom play-by-play asset under its key (an event type and size, e.g. "card_mini"), or null. */
fun List<CustomPlayByPlayClean>.findCustomPlayByPlay(key: String): CustomPlayByPlayClean? = firstOrNull { it.key == key }
