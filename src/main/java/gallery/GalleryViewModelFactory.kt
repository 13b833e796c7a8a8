/*
 * Builds a GalleryListViewModel for a GalleryListFragment and casts it to the requested type T. It
 * reads the fragment's screen type and takes the navigator from Koin. It attaches that navigator
 * to the FlowViewModel found through the nav host fragment, then gets a ShareViewModel from the
 * fragment's own ViewModelProvider.
 */
package gallery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.gallery.list.GalleryListFragment
import helpers.ArgsHelper as FragmentLookup
import navigation.BaseNavigation as BaseNavigator
import app.navigation4.FlowViewModel
import app.share.ShareViewModel
import org.koin.android.ext.android.getKoin

class GalleryViewModelFactory(private val fragment: GalleryListFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val screenType = fragment.screenType
        val hostFragment = NavHostLookup.navHostFragment(fragment)
        val galleryNavigator = fragment.getKoin()
            .get<GalleryDetailsNavigation>(GalleryDetailsNavigation::class, null, null)
            .also { it.attach(FragmentLookup.find(hostFragment, FlowViewModel::class.java)) } as GalleryDetailsNavigation
        // Scoped to the fragment, so the same instance serves the fragment and its list view
        // model.
        val shareViewModel = ViewModelProvider(fragment).get(ShareViewModel::class.java)
        @Suppress("UNCHECKED_CAST")
        return GalleryListViewModel(screenType, galleryNavigator, shareViewModel) as T
    }
}
