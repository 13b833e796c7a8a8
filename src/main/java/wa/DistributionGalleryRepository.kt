package wa

import app.distribution.photos.UrlBuilder
import app.distribution.photos.paginationParams
import net.rentarex.RequestFactory
import app.mapper.AlbumMapper
import xa.OtherService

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
                val resolvedCulture = culture ?: cultureProvider.currentCulture()
                // Only the {culture} placeholder is replaced, e.g. "base/{culture}" with "en" and
                // gallery "x" gives "base/en/x".
                config().galleriesUrl.replace("{culture}", resolvedCulture)
            }
            .run {
                "$this/$galleryName"
            }
            .let {
                service
                    .getAlbums(
                        it,
                        paginationParams(page, pageSize)
                    )
            }
            .map(albumMapper::mapFrom)
            .doOnError(ThrowableLogger)
}
