package app.newslist

import app.category.CategoryEntity
import app.data.DataSource
import app.data.dataStrategy
import app.error2.ErrorItem
import app.error2.LoaderCell
import app.feed.mapper.StateListener
import app.home.base.ContentScreenState
import app.list.ListItem
import app.livedata.mapCells
import app.repository.ArticleRepository
import app.state.AsyncState
import app.state.MutableAsyncState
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

  private val state: MutableAsyncState<ListItem<*>> = MutableAsyncState(::load, observerUI, 1)

  override val items: ContentScreenState<List<ListItem<*>>> =
      state.items.mapCells(ListPassthrough) { refresh() }

  private fun load(page: Int): Single<List<ListItem<*>>> {
    // Later pages start after the content items already loaded, not counting loader and error cells.
    val list = distributionRepository.fetchNewsList(
        if (page == state.initialPage) {
          // The first page always starts at offset 0, whatever is already shown.
          0
        } else {
          // With no data yet the offset falls back to 0.
          items.data.value?.filter { it !is LoaderCell && it !is ErrorItem }?.size ?: 0
        },
        featuredItem?.slug?.slug ?: "",
        itemCount = if (page == state.initialPage) {
          // The first page asks for 3 items and later pages for 2, so the second request starts at
          // offset 3.
          3
        } else {
          2
        }
    )
        .dataStrategy(DataSource.ONLY_API)
        .map(PairListSelector)
        .firstOrError()
        .map<List<ListItem<*>>> { galleryListMapper.mapAlbums(it, newsClickListener) }
    return list
  }

  override fun loadNextPage() {
    state.loadNextPage()
  }

  override fun refresh() {
    state.refresh()
  }

  override fun clear() {
    state.clear()
  }
}
