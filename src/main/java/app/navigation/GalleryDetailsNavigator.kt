package app.navigation

import android.os.Bundle
import app.category.AlbumEntity
import app.search.state.ScreenType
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
     * Opens the overview of the given screen type (the album list reads it from "screen_type"), so it never depends on a
     * selected gallery.
     */
    override fun openGalleryOverview(screenType: ScreenType) {
        safeNavigate {
            navigate(
                R.id.galleryFragment, Bundle().apply { putSerializable("screen_type", screenType) }, null
            )
        }
    }
}
