/*
 * Marks search results that also appear in the favourites and maps them to rows through the view
 * model's mapper.
 */
package app.news.presentation

import app.category.NewsItem
import app.list.ListItem
import com.jalleria.core.repositories.distribution.entities.StoryEntity

class StoriesMergeFunction(private val viewModel: NewsListViewModel) :
    (Pair<List<StoryEntity>, List<Any>>) -> List<ListItem<*>> {

    override fun invoke(data: Pair<List<StoryEntity>, List<Any>>): List<ListItem<*>> {
        val (entity, items) = data

        val storiesEntity =
            entity.map {
                when {
                    // A story whose id matches any NewsItem id in the favourites is copied with
                    // isFavorite true, and the others keep their flag. For example, with stories 4
                    // and 9 and favourites holding 9, only story 9 is marked.
                    items.filterIsInstance<NewsItem>().map { entity -> entity.id }.contains(it.id) -> it.copy(isFavorite = true)
                    else -> it
                }
            }

        return viewModel.newsListMapper.mapToItems(
            storiesEntity,
            viewModel,
            viewModel.configService.value.state
        )
    }

}
