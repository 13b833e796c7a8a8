package app.home.videos.bindings

import app.category.NewsItem
import app.feed.mapper.StateListener
import com.jalleria.home.video.views.CategoryVideosLargeView

/** Hands a video card's share, favourite and open events to the large carousel's listener, or drops them when none is set. */
class NewsListener(private val view: CategoryVideosLargeView) : StateListener {
    override fun onStarted(item: NewsItem) {
        view.newsClickListener?.onStarted(item)
    }

    override fun onStopped(item: NewsItem) {
        view.newsClickListener?.onStopped(item)
    }

    override fun onChanged(item: NewsItem, isFavorite: Boolean) {
        view.newsClickListener?.onChanged(item, isFavorite)
    }
}
