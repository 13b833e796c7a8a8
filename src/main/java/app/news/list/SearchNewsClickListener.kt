/*
 * Handles clicks on search result rows. Kind 0 sends share, favourite and other clicks on a
 * ContentItem to a StateListener as start, change and stop. Any other kind treats listener as a
 * VideoCategoryListAdapter and sends the same three actions on the video to that adapter's
 * newsClickListener.
 */
package app.news.list

import android.view.View
import app.news.ui.ContentItem
import app.news.ui.VideoNewsUi
import app.feed.mapper.StateListener
import com.jalleria.R
import videos.VideoCategoryListAdapter

/**
 * Kind 0 expects a StateListener. Any other kind expects a VideoCategoryListAdapter, and the data
 * must be a VideoNewsUi. Anything else throws ClassCastException on click.
 */
class SearchNewsClickListener(val listener: Any?, val data: ContentItem, val kind: Int) :
        View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> when (v.id) {
                R.id.share_button -> {
                    listener as StateListener
                    listener.onStarted(data.entity)
                }
                R.id.favourite_button -> {
                    listener as StateListener
                    // The flag sent is the inverse of data.isFavorite at click time; this class
                    // does not update it.
                    listener.onChanged(data.entity, !data.isFavorite)
                }
                else -> {
                    listener as StateListener
                    listener.onStopped(data.entity)
                }
            }
            else -> {
                listener as VideoCategoryListAdapter
                val video = data as VideoNewsUi
                // Matches the video ids shareButton and favoriteButton, so the news ids used in
                // kind 0 reach the else branch and report onStopped.
                when (v.id) {
                    R.id.shareButton -> listener.newsClickListener.onStarted(video.entity)
                    R.id.favoriteButton -> listener.newsClickListener.onChanged(video.entity, !video.isFavorite)
                    else -> listener.newsClickListener.onStopped(video.entity)
                }
            }
        }
    }
}
