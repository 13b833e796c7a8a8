package gallery

import app.category.AlbumEntity
import app.navigation4.BaseContentView

/** The album page's navigator (GalleryNavigator): the full-screen photos of an album, opened at a photo. */
interface GalleryNavigation : BaseContentView {
    fun openGalleryItem(album: AlbumEntity?, position: Int)
}
