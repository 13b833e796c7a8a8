// Branches of SearchNewsClickListener (the lambda group in SearchNewsClickListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into SearchNewsClickListener.kt when its class does.
package app.news.list
import videos.VideoDoubleListAdapter
            else -> {
                listener as VideoDoubleListAdapter
                // The favourite state and entity are read from the video, not from the plain
                // ContentItem.
                val video = data as VideoNewsUi
                when (v.id) {
                    R.id.share_button -> listener.favoriteClickHandler.onStarted(video.entity)
                    R.id.favourite_button -> listener.favoriteClickHandler.onChanged(video.entity, !video.isFavorite)
                    else -> listener.favoriteClickHandler.onStopped(video.entity)
                }
            }
