// Kinds 12, 13, 0, 3 and 10 of ActionClickListener (the lambda group in ActionClickListener.kt); nothing in the
// build constructs them, and each reads another generation of the screen it casts to: VideoDetailsFragment's and
// VideoDetailsItemFragment's videoActions, GalleryDetailsFragment's navigate, NewsHeaderView's news and copyLink,
// AuthBaseFragment's authnavigation.AuthNavigation, which no file of the tree holds.
package app.clicks
import app.matches2.VideoDetailsFragment
import weldarex.VideoDetailsItemFragment
            12 -> (target as VideoDetailsFragment).run {
                val viewModel = dataViewModel
                // A null value means no video is loaded yet, and the click is ignored.
                val details = viewModel.videoLiveData.value
                if (details != null) {
                    viewModel.videoActions.perform(details.entity)
                }
            }
            13 -> (target as VideoDetailsItemFragment).run {
                val viewModel = dataViewModel
                // A null value means no video is loaded yet, and the click is ignored.
                val details = viewModel.videoLiveData.value
                if (details != null) {
                    viewModel.videoActions.perform(details.entity)
                }
            }
import authnavigation.AuthNavigation
import org.koin.android.ext.android.getKoin
            0 -> (target as GalleryDetailsFragment).run {
                val parent = NavHostLookup.navHostFragment(this)
                val navigator = getKoin().get(GalleryNavigation::class, null, null) as Navigator
                // The host has to be set on the navigator before navigate() runs. It is searched
                // for from the parent obtained above, and the cast fails if no NavigationHost is
                // found.
                navigator.attach(ArgsHelper.find(parent, NavigationHost::class.java) as NavigationHost)
                (navigator as GalleryNavigation).navigate()
            }
            3 -> (target as NewsHeaderView).run {
                // The click is dropped silently when either the binding or the listener is null.
                binding?.let { item -> newsClickListener?.copyLink(item.news.link) }
            }
            10 -> (target as AuthBaseFragment).run {
                val parent = NavHostLookup.navHostFragment(this)
                val navigator = getKoin().get(AuthNavigation::class, null, null) as Navigator
                navigator.attach(ArgsHelper.find(parent, NavigationHost::class.java) as NavigationHost)
                (navigator as AuthNavigation).navigate()
            }
