/*
 * Pages one category's albums from the article repository into list cells. A pager built over load
 * tracks the pages; feedState exposes its state through mapCells, with ListPassthrough leaving the
 * items as they are and a hook that calls refresh. Each load fetches from the API only, keeps the
 * data list through PairListSelector, takes the first result or error, and maps albums to cells
 * with the click listener. loadNextPage, refresh and clear only delegate to the pager.
 */
package app.newslist

import app.category.AlbumEntity
import app.category.CategoryEntity
import app.network.FetchPolicy as DataSource
import app.network.withPolicy as dataStrategy
import app.error2.ErrorItem
import cells.LayoutCell as LoaderCell
import app.feed.mapper.StateListener
import app.home.base.ContentScreenState
import app.list.ListItem
import app.livedata.toListItems as mapCells
import app.repository.ArticleRepository
import app.paging.MutableAsyncState as AsyncState
import app.paging.Pager as MutableAsyncState
import io.reactivex.Scheduler
import io.reactivex.Single
import news.albums.AlbumItemMapper

class NewsListViewModel(
  private val distributionRepository: ArticleRepository,
  private val galleryListMapper: AlbumItemMapper,
  private val newsClickListener: StateListener,
  private val featuredItem: CategoryEntity?,

  observerUI: Scheduler
) : AsyncState<List<ListItem<*>>> {

  /**
   * The pager calls load with a page number and delivers its results on observerUI.
   */
  private val state: MutableAsyncState<ListItem<*>> = MutableAsyncState(::load, observerUI)

  override val feedState: ContentScreenState<List<ListItem<*>>> =
      state.state.mapCells(ListPassthrough) { refresh() }

  /**
   * The data list is cast to AlbumEntity without a check, so other element types fail only when
   * they are used.
   */
  private fun load(page: Int): Single<List<ListItem<*>>> {
    // Later pages start after the content items already loaded, not counting loader and error cells.
    val list = distributionRepository.getAlbums(
        if (page == state.firstPage) {
          0
        } else {
          // If no content has been published yet, the offset falls back to 0.
          feedState.contentData.value?.filter { it !is LoaderCell && it !is ErrorItem }?.size ?: 0
        },
        category = featuredItem?.slug?.slug ?: "",
        pageSize = if (page == state.firstPage) {
          // First page asks for 3 albums. After that, with 3 albums plus a loader cell shown, the
          // next request uses offset 3 and size 2.
          3
        } else {
          2
        }
    )
        .dataStrategy(DataSource.ONLY_API)
        .map(PairListSelector)
        .firstOrError()
        .map<List<ListItem<*>>> { @Suppress("UNCHECKED_CAST") galleryListMapper.mapAlbums(it as List<AlbumEntity>, newsClickListener) }
    return list
  }

  /**
   * Delegates to the pager; the page number it passes to load decides the offset and size.
   */
  override fun loadNextPage() {
    state.load()
  }

  override fun refresh() {
    state.refresh()
  }

  /**
   * Clearing is left entirely to the pager.
   */
  override fun clear() {
    state.clear()
  }
}
