/*
 * Builds VideoDetailsItemFragment's view model from the slug and culture the fragment read from
 * its arguments. It attaches the Koin-provided VideosComponent to the NavigationHost found from
 * the nav host fragment. It then passes that component, a fragment-scoped ShareViewModel and the
 * YouTube provider into VideoDetailsViewModel.
 */
package weldarex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.internal.pal.NavHostLookup

import app.share.ShareViewModel
import app.videos.VideosComponent
import app.videodetails.ui.VideoDetailsViewModel
import helpers.ArgsHelper
import navigation.NavigationHost
import app.category.VideoProvider
import org.koin.android.ext.android.getKoin

class VideoDetailsViewModelFactory(
    private val fragment: VideoDetailsItemFragment
) : ViewModelProvider.Factory {
    /**
     * modelClass is not consulted: whatever class is requested, the result is a
     * VideoDetailsViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val videoSlug = fragment.videoSlug
        val videoProvider = VideoProvider.YOUTUBE // Set YouTube as the provider
        val hostFragment = NavHostLookup.navHostFragment(fragment)
        val component = fragment.getKoin().get(VideosComponent::class, null, null) as VideosComponent
        component.attach(ArgsHelper.find(hostFragment, NavigationHost::class.java))
        val shareViewModel = ViewModelProvider(fragment)[ShareViewModel::class.java]

        // Get culture from arguments
        val culture = fragment.culture

        return VideoDetailsViewModel(
            videoSlug,
            videoProvider,
            component,
            shareViewModel,
            culture
        ) as T
    }
}
