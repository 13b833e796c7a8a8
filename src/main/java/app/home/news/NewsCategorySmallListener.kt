/*
 * Passes start, stop and favorite-change events for a news item straight to the small view's
 * newsClickListener, discarding them whenever that listener is not set.
 */
package app.home.news

import app.category.NewsItem
import app.feed.mapper.StateListener
import com.jalleria.home.news.view.NewsCategorySmallView

class NewsCategorySmallListener(private val view: NewsCategorySmallView) : StateListener {
    override fun onStarted(newsItem: NewsItem) {
        view.newsClickListener?.onStarted(newsItem)
    }

    override fun onStopped(newsItem: NewsItem) {
        view.newsClickListener?.onStopped(newsItem)
    }

    override fun onChanged(newsItem: NewsItem, isFavorite: Boolean) {
        view.newsClickListener?.onChanged(newsItem, isFavorite)
    }
}
