package presenter

import app.category.NewsItem
import app.feed.mapper.StateListener
import com.jalleria.coremedia.corenews.views.NewsLandView

/**
 * The listener NewsLandView gives its rows (SearchNewsLandItem): each event goes to the view's news click listener if
 * one is set, as CategoryVideosSearchMediumNewsBridge does for the search's video carousel.
 */
class ItemPresenter(private val view: NewsLandView) : StateListener {
    override fun onStarted(item: NewsItem) {
        view.newsClickListener?.onStarted(item)
    }

    override fun onChanged(item: NewsItem, state: Boolean) {
        view.newsClickListener?.onChanged(item, state)
    }

    override fun onStopped(item: NewsItem) {
        view.newsClickListener?.onStopped(item)
    }
}
