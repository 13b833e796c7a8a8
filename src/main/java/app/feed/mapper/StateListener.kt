package app.feed.mapper

import app.category.NewsItem

/** What a content cell reports about its item: share (started), open (stopped) and the favourite toggle (changed). */
interface StateListener {
    fun onStarted(item: NewsItem)

    fun onStopped(item: NewsItem)

    fun onChanged(item: NewsItem, isFavorite: Boolean)
}
