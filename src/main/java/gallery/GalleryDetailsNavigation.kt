package gallery

import app.category.AlbumEntity
import app.navigation4.BaseContentView
import app.search.state.ScreenType

/** The album list's navigator (GalleryDetailsNavigator): an album's page, or the album list itself (of a screen type). */
interface GalleryDetailsNavigation : BaseContentView {
    fun openGalleryDetails(gallery: AlbumEntity)

    fun openGalleryOverview(screenType: ScreenType)
}
