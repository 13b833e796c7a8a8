/*
 * Drives a paged news feed for one category. The Pager calls load for each page, its state is
 * combined with favorites through FavoriteMarker, and the marked items become list cells using the
 * session state. Refresh, next-page and clear go straight to the pager, and the cell mapping also
 * gets loadNextPage so the list can ask for more.
 */
package app.home.feed

import account2.SessionInfo
import app.network.FetchPolicy
import app.network.withPolicy
import app.category.CategorySlugEntity
import app.category.NewsItem
import app.repository.ArticleRepository
import app.feed.mapper.StateListener
import app.home.base.ContentScreenState
import app.livedata.combineWith
import app.livedata.toListItems as mapCells
import app.news.mapping.NewsListMapper
import app.paging.MutableAsyncState
import app.paging.Pager
import app.list.ListItem
import app.viewmodel3.MatchScreenDependencies
import io.reactivex.Scheduler
import io.reactivex.Single

class NewsFeedPresenter(
  private val favoritesRepository: MatchScreenDependencies,
  private val section: CategorySlugEntity?,
  private val newsClickListener: StateListener,
  private val distributionRepository: ArticleRepository,
  private val profileRepository: SessionInfo,
  uiScheduler: Scheduler,
  private val newsListMapper: NewsListMapper
) : MutableAsyncState<List<ListItem<*>>> {

  private val pager: Pager<NewsItem> = Pager(
    fetchPage = ::load,
    uiScheduler = uiScheduler
  )

  override val feedState: ContentScreenState<List<ListItem<*>>> = pager.state.combineWith(favoritesRepository.getViewModelStore(), FavoriteMarker)
    .mapCells({
      newsListMapper.mapToItems(it, newsClickListener, profileRepository.getState())
    }, ::loadNextPage)

  override fun refresh() = pager.refresh()

  override fun loadNextPage() = pager.load()

  override fun clear() = pager.clear()

  // The first page starts at 0, later pages start after the items already loaded.
  private fun load(page: Int): Single<List<NewsItem>> {
    val startIndex = if (page == pager.firstPage)  {
      0
    } else {
      (pager.state.contentData.value?.items ?: emptyList()).size
    }
    // firstOrError keeps only the first emission and fails the Single if the stream completes
    // empty; ItemsSelector then casts the data to items.
    return distributionRepository.getStories(
      page = startIndex,
      category = section
    ).withPolicy(FetchPolicy.ONLY_API).firstOrError().map(ItemsSelector)
  }
}
