/*
 * Builds the list screen's view model: it resolves a VideosComponent from Koin, attaches the
 * FlowViewModel found from the nav-host parent, and pairs it with a fragment-scoped ShareViewModel
 * and the fragment's screen type.
 */
package app.video.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import helpers.ArgsHelper as FragmentListeners
import app.navigation4.BaseContentView
import app.navigation4.FlowViewModel
import app.share.ShareViewModel
import app.videos.VideosComponent
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.videos.list.VideosListFragment
import org.koin.android.ext.android.getKoin

class VideosListViewModelFactory(
    private val fragment: VideosListFragment
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val parent: Fragment = NavHostLookup.navHostFragment(fragment)
        // Resolve the videos component from DI and attach the content view found from the parent fragment
        val flowViewModel = fragment.getKoin().get(VideosComponent::class, null, null) as VideosComponent
        // The component is attached before the view model receives it.
        flowViewModel.attach(
            FragmentListeners.find(parent, FlowViewModel::class.java) as FlowViewModel
        )
        // modelClass is ignored, so the cast to T holds only when VideoListViewModel was
        // requested.
        return VideoListViewModel(
            flowViewModel as VideosComponent,
            ViewModelProvider(fragment).get(
                ShareViewModel::class.java
            ),
            fragment.screenType
        ) as T
    }

}
