/*
 * Turns a photo model into a photo entity using the injected image, tag and date mappers.
 */
package app.mapper

import app.category.PhotoEntity
import app.distribution.photos.DateParser
import app.model4.PhotoModel

class PhotoMapper(
    val imageMapper: ImageEntityMapper,
    val tagMapper: TagMapper,
    val dateTimeParser: DateParser
) {
    fun mapPhoto(photo: PhotoModel): PhotoEntity {
        // Missing title, tags and slug become empty values, while a missing image stays null.
        return PhotoEntity(
            title = photo.title.orEmpty(),
            createdBy = photo.createdBy,
            image = photo.image?.let { imageMapper.toImageEntity(it) },
            tags = photo.tags.orEmpty().map { tagMapper.map(it) },
            slug = photo.slug.orEmpty(),
            contentDate = dateTimeParser.parseDate(photo.contentDate)
        )
    }
}
