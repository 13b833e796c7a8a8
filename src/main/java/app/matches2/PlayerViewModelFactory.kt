package app.matches2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.category.VideoProvider
import app.share.ShareViewModel
import app.videodetails.ui.VideoDetailsViewModel
import app.videos.VideosComponent
import com.google.android.gms.internal.pal.NavHostLookup
import helpers.ArgsHelper
import navigation.NavigationHost
import org.koin.android.ext.android.getKoin

/**
 * The player page's model: its video ("video") from the content API's player (DIVA) videos, in the page's
 * "culture", with the videos navigator attached to the host's navigation (as the YouTube page's factory does).
 */
class PlayerViewModelFactory(private val fragment: VideoDetailsFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = fragment.getKoin().get(VideosComponent::class, null, null) as VideosComponent
        component.attach(ArgsHelper.find(NavHostLookup.navHostFragment(fragment), NavigationHost::class.java))
        return VideoDetailsViewModel(
            fragment.requireArguments().getString("video", ""),
            VideoProvider.DIVA,
            component,
            ViewModelProvider(fragment)[ShareViewModel::class.java],
            fragment.requireArguments().getString("culture")
        ) as T
    }
}
