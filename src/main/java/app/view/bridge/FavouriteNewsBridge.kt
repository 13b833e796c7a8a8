/*
 * Passes started, stopped and bookmark-change events from StateListener to the FavouriteNewsView's
 * newsClickListener. Each call is a no-op when that listener is null.
 */
package app.view.bridge

import app.category.NewsItem
import app.feed.mapper.StateListener
import com.jalleria.coremedia.corevideo.views.FavouriteNewsView

class FavouriteNewsBridge(private val video: FavouriteNewsView) : StateListener {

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
