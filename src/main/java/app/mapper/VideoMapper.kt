/*
 * Converts a VideoModel into a VideoEntity. It first picks the provider from entityCode, then
 * reads most fields from the optional videoInfo block. It uses the provider to choose the default
 * access level, and asks the config's divaSettings for the settings URL. Images, tags, dates and
 * sponsors are delegated to the injected mappers.
 */
package app.mapper

import app.category.AccessLevel
import app.category.VideoProvider
import app.config2.ConfigProvider
import app.distribution.photos.DateParser
import app.model4.VideoModel
import com.jalleria.core.repositories.distribution.entities.VideoEntity

class VideoMapper(
    private val imageMapper: ImageEntityMapper,
    private val tagMapper: TagMapper,
    private val dateTimeParser: DateParser,
    private val configProvider: ConfigProvider,
    private val sponsorMapper: SponsorMapper,
) {
    fun map(video: VideoModel): VideoEntity {
        // Only the exact code "youtubevideo" selects YouTube. Any other value, including null
        // (which orEmpty turns into ""), selects DIVA.
        val videoProvider = when (video.entityCode.orEmpty()) {
            "youtubevideo" -> VideoProvider.YOUTUBE
            else -> VideoProvider.DIVA
        }
        val videoFields = video.videoInfo
        // The id prefers videoInfo.videoId over entityId. When videoInfo is null, its text fields
        // become empty strings, and only the first sponsor reference, or null, reaches the sponsor
        // mapper.
        return VideoEntity(
            id = videoFields?.videoId ?: video.entityId.orEmpty(),
            title = video.title.orEmpty(),
            description = videoFields?.description.orEmpty(),
            summary = "",
            createdBy = video.createdBy,
            image = video.thumbnail?.let {
                imageMapper.toImageEntity(it)
            },
            tags = video.tags.orEmpty().map { tagMapper.map(it) },
            slug = video.slug.orEmpty(),
            contentDate = dateTimeParser.parseDate(video.contentDate),
            type = video.type.orEmpty(),
            false,
            videoStatus = videoFields?.videoStatus.orEmpty(),
            // A missing or unparsable duration is left empty
            videoDuration = try {
                // The non-null assertion throws when the duration is null, so that case lands in
                // the catch together with parse failures.
                media.VideoDuration.parse(videoFields?.videoDuration!!)
            } catch (e: Exception) {
                null
            },
            selfUrl = video.selfUrl.orEmpty(),
            settingsUrl = configProvider.getConfig().divaSettings.resolveUrl(
                videoFields?.videoStatus.orEmpty(),
                videoFields?.videoWorkflow.orEmpty(),
                videoFields?.eventId,
            ),
            videoType = videoProvider,
            entityCode = video.entityCode.orEmpty(),
            accessRights = with(videoProvider) {
                // Unrecognised or null rights fall to opposite defaults depending on the provider.
                // For example, rights null on a DIVA video gives SUBSCRIPTION, while the same
                // value on a YouTube video gives FREE.
                when (this) {
                    VideoProvider.DIVA -> when (videoFields?.rights) {
                        "Free" -> AccessLevel.FREE
                        "Registered" -> AccessLevel.REGISTERED
                        else -> AccessLevel.SUBSCRIPTION
                    }

                    VideoProvider.YOUTUBE -> when (videoFields?.rights) {
                        "Subscription" -> AccessLevel.SUBSCRIPTION
                        "Registered" -> AccessLevel.REGISTERED
                        else -> AccessLevel.FREE
                    }
                }
            },
            eventId = videoFields?.eventId.orEmpty(),
            sponsor = sponsorMapper.mapSponsor(
                video.references?.sponsors?.let { it.firstOrNull() }
            ),
        )
    }
}
