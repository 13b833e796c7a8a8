/*
 * Loads one page of a named photo gallery. It builds the albums URL for a culture, appends the
 * gallery name, and calls the gallery service with pagination parameters. It then maps the result
 * through AlbumMapper and logs any error through ThrowableLogger.
 */
package wa

import app.distribution.photos.UrlBuilder
import app.distribution.photos.UrlHelper.paginationParams
import net.rentarex.RequestFactory
import app.mapper.AlbumMapper
import com.jalleria.data.features.gallery.service.GalleryService as OtherService

class DistributionGalleryRepository(
    val service: OtherService,
    val albumMapper: AlbumMapper,
    val distributionApiUrlBuilder: UrlBuilder
) : RequestFactory {

    override fun request(
        page: Int,
        pageSize: Int,
        galleryName: String,
        culture: String?
    ) =
        distributionApiUrlBuilder
            .run {
                // Falls back to the builder's current culture when none is given
                val resolvedCulture = culture ?: cultureProvider.getCulture()
                // Every "{culture}" placeholder in the albums URL is replaced, for example with
                // "en" when culture is "en" or when culture is null and the provider returns "en".
                urls().albumsUrl.replace("{culture}", resolvedCulture)
            }
            .run {
                "$this/$galleryName"
            }
            .let {
                // At this point the URL has "/galleryName" appended; gallery "cup" gives "<albums
                // URL>/cup".
                service
                    .getGallery(
                        it,
                        paginationParams(page, pageSize)
                    )
            }
            .map(albumMapper::mapAlbum)
            .doOnError(ThrowableLogger)
}
