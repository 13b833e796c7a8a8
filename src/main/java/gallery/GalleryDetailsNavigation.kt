package gallery

import app.category.AlbumEntity
import app.navigation4.BaseContentView

/** The album list's navigator (GalleryDetailsNavigator): an album's page, or the album list itself. */
interface GalleryDetailsNavigation : BaseContentView {
    fun openGalleryDetails(gallery: AlbumEntity)

    fun openGalleryOverview()
}
