/*
 * Routes StateListener callbacks for a news item to the VideoView's newsClickListener, unchanged.
 * Events are dropped while the view's listener is null.
 */
package app.view.bridge

import app.category.NewsItem
import app.feed.mapper.StateListener
import com.jalleria.coremedia.corevideo.views.VideoView

internal class VideoViewNewsBridge(private val video: VideoView) : StateListener {

    override fun onStarted(item: NewsItem) {
        video.newsClickListener?.onStarted(item)
    }

    override fun onStopped(item: NewsItem) {
        video.newsClickListener?.onStopped(item)
    }

    override fun onChanged(item: NewsItem, bookmarked: Boolean) {
        video.newsClickListener?.onChanged(item, bookmarked)
    }

}
