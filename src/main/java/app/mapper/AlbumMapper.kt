/*
 * Turns an album model into an album entity, mapping images, tags, date and sponsor through the
 * injected mappers and date parser.
 */
package app.mapper

import app.category.AlbumEntity
import app.distribution.photos.DateParser
import app.model4.AlbumModel

class AlbumMapper(
    val imageMapper: ImageEntityMapper,
    val tagMapper: TagMapper,
    val dateTimeParser: DateParser,
    val sponsorMapper: SponsorMapper
) {
    fun mapAlbum(album: AlbumModel): AlbumEntity {
        // Each element's image becomes one photo, and a null element list yields no photos.
        val images = album.elements.orEmpty().map {
            imageMapper.toImageEntity(it.image)
        }
        // Only the first sponsor reference is used; missing references or an empty list pass null
        // to mapSponsor.
        val sponsor = sponsorMapper.mapSponsor(album.references?.sponsors?.firstOrNull())
        // The id falls back from entityId to title, then to an empty string.
        return AlbumEntity(
            id = album.entityId ?: album.title ?: "",
            title = album.title.orEmpty(),
            description = album.description.orEmpty(),
            createdBy = album.createdBy,
            image = album.thumbnail?.let { imageMapper.toImageEntity(it) },
            tags = album.tags.orEmpty().map { tagMapper.map(it) },
            slug = album.slug.orEmpty(),
            contentDate = dateTimeParser.parseDate(album.contentDate),
            type = album.type.orEmpty(),
            isFavorite = false,
            photos = images,
            sponsor
        )
    }
}
