package app.navigation

import app.category.AlbumEntity
import app.navigation4.NavigationFragmentBase
import com.jalleria.R
import com.jalleria.gallery.details.GalleryDetailsFragment
import gallery.GalleryDetailsNavigation

internal class GalleryDetailsNavigator : NavigationFragmentBase(), GalleryDetailsNavigation {
    /**
     * Only the gallery's slug is forwarded, with null as the second argument.
     */
    override fun openGalleryDetails(gallery: AlbumEntity) {
        safeNavigate {
            navigate(
                R.id.galleryDetailsFragment, GalleryDetailsFragment.ArgsFactory
                    .newInstance(gallery.slug, null), null
            )
        }
    }

    /**
     * Opens the overview with no arguments, so it never depends on a selected gallery.
     */
    override fun openGalleryOverview() {
        safeNavigate {
            navigate(
                R.id.galleryFragment,null,null
            )
        }
    }
}
