/*
 * Maps a favourites emission to list rows: entries that are not NewsItem are dropped, and the
 * mapper gets the view model as listener plus the session state.
 */
package app.news.presentation

import app.category.NewsItem
import app.list.ListItem

class StoriesMapFunction(private val viewModel: NewsListViewModel) : (List<Any>) -> List<ListItem<*>> {

    override fun invoke(items: List<Any>): List<ListItem<*>> =
        viewModel.newsListMapper.mapToItems(
            items.filterIsInstance<NewsItem>(),
            viewModel,
            viewModel.configService.value.state
        )
}
