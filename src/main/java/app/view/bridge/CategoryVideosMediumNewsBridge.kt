/*
 * Adapts a CategoryVideosMediumView to StateListener by forwarding started, stopped and
 * bookmark-change events to the view's newsClickListener. Each call is skipped while that listener
 * is null.
 */
package app.view.bridge

import app.category.NewsItem
import app.feed.mapper.StateListener
import com.jalleria.coremedia.corevideo.views.CategoryVideosMediumView

internal class CategoryVideosMediumNewsBridge(private val video: CategoryVideosMediumView) :
    StateListener {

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
