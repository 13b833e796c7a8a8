package app.news.mapping

import app.calendar.holder.ItemHolder
import app.news.ui.ContentItem
import app.feed.mapper.StateListener

class NewsCardClickAction(private val newsClickListener: StateListener) : (ItemHolder) -> Unit {
    override fun invoke(it: ItemHolder) {
        // The holder's item must be a ContentItem, or the cast throws.
        newsClickListener.onStopped((it.item as ContentItem).entity)
    }
}
