/*
 * Converts a TagModel into a TagEntity, turning a null title or slug into an empty string and
 * parsing the content date through DateParser.
 */
package app.mapper

import app.distribution.photos.DateParser
import app.model4.TagModel
import com.jalleria.core.repositories.distribution.entities.TagEntity

class TagMapper(
    private val dateTimeParser: DateParser,
) {
    fun map(tag: TagModel): TagEntity = TagEntity(
        title = tag.title ?: "",
        slug = tag.slug ?: "",
        createdBy = tag.createdBy,
        contentDate = dateTimeParser.parseDate(tag.contentDate),
    )
}
