/*
 * Converts a feed publisher's video metadata into the core library's VideoMetadata, through
 * toVideoMetadata as the only public entry point. Feed sources are first matched against the
 * priority list given at construction, producing holders that carry the mapped VideoSource and the
 * key data and provider for the matching DRM type. Those holders then supply the source list, the
 * DVR type and the internal custom attributes. Audio tracks, capabilities, the program date and
 * the numeric times are converted directly. The call also writes the video kind into the passed
 * TemplateTags as a side effect.
 */
package com.renrovo.divaboadapter.videometadata


import com.renrovo.divaboadapter.feedpublisher.model.AudioTrack
import com.renrovo.divaboadapter.feedpublisher.model.DrmAttributes
import com.renrovo.divaboadapter.feedpublisher.model.FeedPublisherVideoMetadata
import com.renrovo.divaboadapter.feedpublisher.model.Source
import com.renrovo.divaboadapter.settings.model.VideoPlatformAttributes
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.AssetState
import com.renrovo.divacorelib.models.Capabilities
import com.renrovo.divacorelib.models.DvrType
import com.renrovo.divacorelib.models.VideoMetadata
import com.renrovo.divacorelib.models.VideoSource
import com.renrovo.divacorelib.models.VideoSourceDrm
import com.renrovo.divacorelib.models.VideoSourceDrmType

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * The order of requiredSourcePriorityList sets the order of the output sources, because matching
 * loops over this list rather than over the feed sources.
 */
class VideoMetadataMapper(private val requiredSourcePriorityList: List<VideoPlatformAttributes>) {
    /**
     * Pairs one feed source with the attributes entry that selected it; contentKeyData and
     * provider are null when the source has no DRM map or no entry for that DRM type.
     */
    data class FilteredSourceInfoHolder(
        val fpSource: Source,
        val requiredVideoPlatformAttributes: VideoPlatformAttributes,
        val mappedVideoSource: VideoSource,
        val contentKeyData: String?,
        val provider: String?
    )

    /**
     * Case-insensitive lookup of an enum constant by name; null when nothing matches.
     */
    private inline fun <reified T : Enum<*>> parseEnum(value: String?): T? =
        T::class.java.enumConstants?.firstOrNull { it.name.lowercase() == value?.lowercase() }

    /**
     * Given a list of feed publisher sources and a list of source name + drm of diva players,
     * keep only the sources whose name matches an entry of the passed list,
     * creating an entry for each combination of matching source + required attributes.
     */
    private fun buildFilteredSources(sources: List<Source>, attributesList: List<VideoPlatformAttributes>): List<FilteredSourceInfoHolder> {
        val filteredSources = ArrayList<FilteredSourceInfoHolder>()
        // Outer loop over the attributes gives priority order. For example, attributes [(dash,
        // widevine), (hls, x)] with feed sources [hls, dash] yield dash then hls, and a source
        // matched by two entries appears twice.
        for (info in attributesList) {
            // Exact, case-sensitive name match; an entry that matches no source adds nothing.
            val sourcesForInfo = sources.filter { s -> s.name == info.sourceName }
            filteredSources.addAll(sourcesForInfo.mapTo(ArrayList<FilteredSourceInfoHolder>(sourcesForInfo.size)) {
                val drmOfSource = it.drm
                var drmAttributes: DrmAttributes? = null
                if (drmOfSource != null) {
                    drmAttributes = drmOfSource[info.drmType]
                }
                return@mapTo FilteredSourceInfoHolder(it, info, mapVideoSource(it, info.drmType),
                    drmAttributes?.contentKeyData, drmAttributes?.provider)
            })
        }
        return filteredSources
    }

    /**
     * Convert the feed publisher audio tracks, skipping those without an id.
     */
    private fun mapAudioTracks(list: List<AudioTrack>): List<com.renrovo.divacorelib.models.AudioTrack>
            = list.filter { track -> track.id.isNotEmpty() }.
                map { item -> com.renrovo.divacorelib.models.AudioTrack(item.id, item.id, item.displayName) }

    private fun mapCapabilities(capabilities: com.renrovo.divaboadapter.feedpublisher.model.Capabilities): Capabilities {
        return Capabilities(
            cc = capabilities.cc,
            commentary = capabilities.commentary,
            dataPanels = capabilities.dataPanels,
            multicam = capabilities.multicam,
            multicam360 = capabilities.multicam360,
            score = capabilities.score,
            timeline = capabilities.timeline
        )
    }

    /**
     * Takes the DVR type from the first holder only, which is the highest-priority match; the
     * result is null when nothing matched or no DvrType name matches ignoring case.
     */
    private fun findDvrType(list: List<FilteredSourceInfoHolder>): DvrType? {
        return parseEnum<DvrType>(list.firstOrNull()?.fpSource?.dvrType)
    }

    private fun buildInternalParams(list: List<FilteredSourceInfoHolder>, isChromecast: Boolean): Map<String, String> {

        // Keys carry the DRM type as a suffix, e.g. "internal_ContentKeyData_widevine";
        // associateBy keeps the last holder for a repeated DRM type.
        val drmMap = list.
                filter { item -> item.contentKeyData != null }.
                associateBy({ "internal_ContentKeyData_" + it.requiredVideoPlatformAttributes.drmType }, { it.contentKeyData!! })

        val originMap = list.
                filter { item -> item.fpSource.origin != null }.
                associateBy({ "internal_Origin_" + it.requiredVideoPlatformAttributes.drmType }, { it.fpSource.origin!! })

        val providerMap = list.
            filter { item -> item.provider != null }.
            associateBy({ "internal_Provider_" + it.requiredVideoPlatformAttributes.drmType }, { it.provider!! })

        // Added on every call, so this key is present even when no source matched.
        val isChromecastPair = "internal_isChromecast" to isChromecast.toString()

        // The distinct prefixes keep the three maps from overwriting each other when merged.
        return drmMap + originMap + providerMap + isChromecastPair
    }

    /**
     * Attaches DRM only when the source's DRM map has an entry for drmType; if drmType names no
     * VideoSourceDrmType, the DRM type is null but the license URL is kept.
     */
    private fun mapVideoSource(source: Source, drmType: String?): VideoSource {
        val drmOfSource = source.drm
        var drmAttributes: VideoSourceDrm? = null

        if (drmOfSource != null) {
            val drmAtt: DrmAttributes? = drmOfSource[drmType]
            if (drmAtt != null) {
                drmAttributes = VideoSourceDrm(parseEnum<VideoSourceDrmType>(drmType), licenseUrl = drmAtt.licenseUrl)
            }
        }
        return VideoSource(source.uri, source.format, source.name, drmAttributes)
    }

    /**
     * Treats time as epoch milliseconds and renders it in UTC, e.g. 0 becomes
     * "1970-01-01T00:00:00Z"; a new formatter per call avoids sharing SimpleDateFormat, which is
     * not thread-safe.
     */
    private fun formatProgramDate(time: Long): String {
        val utcTimeZone: TimeZone = SimpleTimeZone(0, "GMT")
        val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

        format.timeZone = utcTimeZone
        return format.format(Date(time))
    }

    fun toVideoMetadata(feedPublisher: FeedPublisherVideoMetadata, isChromecast: Boolean, stringResolver: TemplateTags): VideoMetadata {
        val filteredSources =  buildFilteredSources(feedPublisher.sources, requiredSourcePriorityList)
        val audioTracks = mapAudioTracks(feedPublisher.audioTracks)

        // expose the video kind to string templates
        stringResolver.putString("v.kind", feedPublisher.kind)
        val id: String = feedPublisher.videoId
        val title: String? = feedPublisher.title
        val subtitle: String? = feedPublisher.subtitle
        val thumbnailUrl: String? = feedPublisher.image
        val eventId: String? = feedPublisher.event.id
        val programDateTime: String? = formatProgramDate(feedPublisher.programDateTime)
        val trimInTime: BigDecimal? = BigDecimal(feedPublisher.trimIn)
        val trimOutTime: BigDecimal? = BigDecimal(feedPublisher.trimOut)
        val duration: BigDecimal? = BigDecimal(feedPublisher.expectedDuration)
        val assetState: AssetState? = parseEnum<AssetState>(feedPublisher.assetState)
        val videoSources: List<VideoSource> = filteredSources.map { it.mappedVideoSource }
        // The default track is the first one left after tracks with empty ids are dropped; null
        // when none remain.
        val defaultAudioTrackId = audioTracks.firstOrNull()?.id
        val dvrType: DvrType? = findDvrType(filteredSources)
        val capabilities: com.renrovo.divacorelib.models.Capabilities? = mapCapabilities(feedPublisher.capabilities)

        // Feed attributes are added last, so a feed key equal to an internal key replaces the
        // internal value.
        val customAttributes: Map<String, String>? = buildInternalParams(filteredSources, isChromecast) + feedPublisher.customAttributes

        return VideoMetadata(
            id,
            title,
            subtitle,
            thumbnailUrl,
            eventId,
            programDateTime,
            trimInTime,
            trimOutTime,
            duration,
            assetState,
            null,
            null,
            sources = videoSources,
            audioTracks = audioTracks,
            defaultAudioTrackId = defaultAudioTrackId,
            dvrType= dvrType,
            capabilities=capabilities,
            customAttributes = customAttributes)
    }
}
