/*
 * Click action that casts the holder's item to ContentItem and passes its entity to the listener's
 * onStopped.
 */
package app.news.mapping

import app.calendar.holder.ItemHolder
import app.news.ui.ContentItem
import app.feed.mapper.StateListener

class NewsCardClickAction(private val newsClickListener: StateListener) : (ItemHolder<ContentItem>) -> Unit {
    override fun invoke(it: ItemHolder<ContentItem>) {
        newsClickListener.onStopped((it.item as ContentItem).entity)
    }
}
