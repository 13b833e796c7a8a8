/*
 * Converts a StoryModel into a StoryEntity, replacing null text fields with empty strings and
 * delegating the thumbnail, tags and content date to the injected image mapper, tag mapper and
 * date parser.
 */
package app.mapper

import app.distribution.photos.DateParser
import app.model4.StoryModel
import com.jalleria.core.repositories.distribution.entities.StoryEntity

class StoryMapper(
    private val imageMapper: ImageEntityMapper,
    private val tagMapper: TagMapper,
    private val dateTimeParser: DateParser,
) {
    /**
     * The id falls back from entityId to title, then to an empty string, so a story with entityId
     * null and title "Derby" gets id "Derby". A null thumbnail yields a null image, and null tags
     * yield an empty list.
     */
    fun map(story: StoryModel): StoryEntity = StoryEntity(
        id = story.entityId ?: story.title ?: "",
        title = story.title ?: "",
        headline = story.headline ?: "",
        summary = story.summary ?: "",
        createdBy = story.createdBy,
        image = story.thumbnail?.let { imageMapper.toImageEntity(it) },
        tags = story.tags.orEmpty().map { tagMapper.map(it) },
        slug = story.slug ?: "",
        contentDate = dateTimeParser.parseDate(story.contentDate),
        type = story.type ?: "",
        false,
        entityCode = story.entityCode,
    )
}
