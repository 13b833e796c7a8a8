/*
 * Forwards each StateListener event for a news item to the newsClickListener of a
 * CategoryVideosSearchMediumView. Nothing happens while the view has no listener set.
 */
package app.view.bridge

import app.category.NewsItem
import app.feed.mapper.StateListener
import com.jalleria.coremedia.corevideo.views.CategoryVideosSearchMediumView

internal class CategoryVideosSearchMediumNewsBridge(private val video: CategoryVideosSearchMediumView) :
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
