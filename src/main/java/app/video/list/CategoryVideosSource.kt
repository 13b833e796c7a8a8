package app.video.list

import app.category.CategorySlugEntity
import app.category.NewsItem
import app.feed.mapper.StateListener
import app.home.base.ContentScreenState
import app.home.feed.FavoriteMarker
import app.home.feed.ItemsSelector
import app.list.ListItem
import app.livedata.combineWith
import app.livedata.toListItems
import app.network.FetchPolicy
import app.network.withPolicy
import app.paging.MutableAsyncState
import app.paging.Pager
import app.repository.ArticleRepository
import app.viewmodel3.MatchScreenDependencies
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * A category's videos (a player's, by his slug), paged from the content API; the saved videos mark
 * their cells, and [mapper] lays them out ([nested]: a large first video, then small ones).
 */
class CategoryVideosSource(
    favoritesRepository: MatchScreenDependencies,
    private val category: CategorySlugEntity?,
    private val clickListener: StateListener,
    private val repository: ArticleRepository,
    uiScheduler: Scheduler,
    private val mapper: VideoListUiMapper,
    private val nested: Boolean
) : MutableAsyncState<List<ListItem<*>>> {

    private val pager: Pager<NewsItem> = Pager(fetchPage = ::load, uiScheduler = uiScheduler)

    override val feedState: ContentScreenState<List<ListItem<*>>> =
        pager.state.combineWith(favoritesRepository.getViewModelStore(), FavoriteMarker)
            .toListItems({ mapper.mapVideos(it.filterIsInstance<VideoEntity>(), clickListener, nested) }, ::loadNextPage)

    override fun refresh() = pager.refresh()

    override fun loadNextPage() = pager.load()

    override fun clear() = pager.clear()

    // Each page starts after the videos already loaded.
    private fun load(page: Int): Single<List<NewsItem>> {
        val start = if (page == pager.firstPage) 0 else (pager.state.contentData.value?.items ?: emptyList()).size
        return repository.getVideos(page = start, category = category)
            .withPolicy(FetchPolicy.ONLY_API).firstOrError().map(ItemsSelector)
    }
}
