/*
 * Forwards each start, stop and favorite-change event to the small latest view's newsClickListener
 * as is; when that listener is null, nothing happens for any event.
 */
package app.home.news

import app.category.NewsItem
import app.feed.mapper.StateListener
import com.jalleria.home.news.view.NewsCategorySmallLatestView

class NewsCategorySmallLatestListener(private val view: NewsCategorySmallLatestView) : StateListener {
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
