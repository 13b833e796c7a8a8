// Kinds 2, 3 and else of ObserverDispatcher (the lambda group in ObserverDispatcher.kt): they read another
// generation of the screens they cast to (CategoryNewsListFragment's and VideosListFragment's data and errorView2,
// VideoDetailsFragment's navigator and itemsLoaded). Nothing in the build constructs kinds 2 or 3 or reaches the else
// branch: VideosListFragment's kind 4 has its own branch in ObserverDispatcher.kt.
package app.home2
import app.matches2.VideoDetailsFragment
import com.jalleria.news.list.CategoryNewsListFragment
import com.jalleria.videos.list.VideosListFragment
            2 -> {
                val fragment = target as CategoryNewsListFragment
                val address = value as ListState?
                if (address != null) {
                    (fragment.errorView2 as? LoadedListState)?.data = address.data
                }
            }
            3 -> {
                val fragment = target as VideoDetailsFragment
                val newVideos = value as List<Any?>
                val model = fragment.dataViewModel
                // Passes a fresh ArrayList rather than the observed list.
                model.navigator.update(ArrayList(newVideos))
                // Set only after the navigator has received the new items.
                fragment.itemsLoaded = true
            }
            else -> {
                val fragment = target as VideosListFragment
                val address = value as ListState?
                if (address != null) {
                    (fragment.errorView2 as? LoadedListState)?.data = address.data
                }
            }
