// Branches of ObserverDispatcher (the lambda group in ObserverDispatcher.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ObserverDispatcher.kt when its class does.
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
