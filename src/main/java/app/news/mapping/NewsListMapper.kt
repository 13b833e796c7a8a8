package app.news.mapping

import app.category.NewsItem
import app.feed.mapper.StateListener
import app.list.ListItem
import app.user.UserStatus

/** Turns a page of news into the list's cells (MediumNewsListMapper, MediumAndLargeNewsListMapper). */
interface NewsListMapper {
    fun mapToItems(newsList: List<NewsItem>, newsClickListener: StateListener, userAccessRights: UserStatus): List<ListItem<*>>
}
