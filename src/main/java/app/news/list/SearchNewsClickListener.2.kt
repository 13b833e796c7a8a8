// The else branch of SearchNewsClickListener (the lambda group in SearchNewsClickListener.kt), kind 1 of
// VideoCategoryListAdapter: it casts the listener to VideoDoubleListAdapter and calls onStarted, onChanged and
// onStopped on its favoriteClickHandler, which is private there and a plain View.OnClickListener: another generation
// of the two video adapters.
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
