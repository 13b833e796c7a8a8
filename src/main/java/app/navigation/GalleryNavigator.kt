/*
 * Opens the photo tabs destination with the album and start position packed into a bundle, inside
 * safeNavigate.
 */
package app.navigation

import android.os.Bundle
import app.category.AlbumEntity
import app.navigation4.NavigationFragmentBase
import com.jalleria.R
import gallery.GalleryNavigation

internal class GalleryNavigator : NavigationFragmentBase(), GalleryNavigation {
    override fun openGalleryItem(album: AlbumEntity?, position: Int) {
        safeNavigate {
            val extras = Bundle().apply {
                // A null album is stored as is under "entity".
                putSerializable("entity", album)
                putInt("position", position)
            }
            navigate(R.id.photoTabsFragment, extras, null)
        }
    }


}
