// The else branch of MultiSourceClickListener (the lambda group in MultiSourceClickListener.kt), kind 3 of
// VideoDoubleListAdapter: it casts the listener to VideoCategoryListAdapter and calls onStarted, onChanged and
// onStopped on its favoriteClickHandler, which is private there and of another type (a SearchNewsClickListener).
package app.news.list
import videos.VideoCategoryListAdapter
            else -> {
                listener as List<VideoNewsUi?>
                data as VideoCategoryListAdapter
                // Only index 1 is read. A null there makes the click a no-op, and a list shorter
                // than 2 throws.
                val right = listener[1] ?: return
                when (v.id) {
                    R.id.share_button -> data.favoriteClickHandler.onStarted(right.entity)
                    R.id.favourite_button -> data.favoriteClickHandler.onChanged(right.entity, !right.isFavorite)
                    else -> data.favoriteClickHandler.onStopped(right.entity)
                }
            }
