/*
 * Backs a gallery list screen. It picks a content loader by screen type, starts loading at
 * construction and exposes the loader's state. A category screen reuses NewsListViewModel, a query
 * screen searches albums and maps them, and any other screen yields an empty list. The view model
 * is also the StateListener passed to the mappers, so item callbacks come back here to share an
 * item or open album details.
 */
package gallery

import news.albums.AlbumItemMapper
import androidx.lifecycle.MutableLiveData
import app.home.base.BaseViewModel
import app.home.base.ContentScreenState
import app.category.AlbumEntity
import app.category.NewsItem
import org.koin.core.context.GlobalContext
import app.liveevent.SingleLiveEvent
import app.feed.mapper.StateListener
import app.list.ListItem
import app.async.AsyncLoader
import app.paging.MutableAsyncState as ContentLoader
import domain.SearchRepository as MatchRepository
import app.errors3.MediaInfo
import app.newslist.NewsListViewModel
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import org.koin.core.component.get
import org.koin.core.qualifier.named
import app.repository.ArticleRepository
import app.search.state.CategoryType
import app.search.state.QueryState
import app.search.state.ScreenType
import app.share.ShareViewModel
import app.repository.ArticleRepository as ContentRepository

class GalleryListViewModel(
    private val screenType: ScreenType,
    private val galleryNavigator: GalleryDetailsNavigation,
    private val shareViewModel: ShareViewModel
) : BaseViewModel<List<ListItem<*>>>(), StateListener {

    /**
     * Only the container is captured now; each dependency is resolved on the first read of value.
     */
    private val contentRepositoryLazy = GlobalContext.get().let { scope ->
        lazy { scope.get<ContentRepository>(ContentRepository::class, null, null) }
    }
    private val repositoryLazy = GlobalContext.get().let { scope ->
        lazy { scope.get<MatchRepository>(MatchRepository::class, null, null) }
    }
    private val galleryMapperLazy = GlobalContext.get().let { scope ->
        lazy { scope.get<AlbumItemMapper>(AlbumItemMapper::class, null, null) }
    }

    /**
     * Resolved eagerly through the named qualifier and handed to whichever loader is built below.
     */
    private val uiScheduler: Scheduler = get(named("UI_SCHEDULER"))

    init {
        MutableLiveData<Any>()
    }

    /**
     * This is declared after the lazies and uiScheduler because property initializers run in
     * order, and placed above them it would read fields that are still null.
     */
    private val listState: ContentLoader<List<ListItem<*>>> = (if (screenType is CategoryType) {
        val repository = GlobalContext.get()
            .get<ArticleRepository>(ArticleRepository::class, null, null)
        val mapper = galleryMapperLazy.value
        val category = screenType.category
        NewsListViewModel(repository, mapper, this, category, uiScheduler)
    } else if (screenType is QueryState) {
        // For a QueryState it passes 30 and the query to searchAlbums, turns the result into an
        // Observable and maps the albums with this view model as listener.
        AsyncLoader<List<ListItem<*>>>({ repositoryLazy
            .value
            .searchAlbums(30, screenType.query)
            .toObservable().map { galleryMapperLazy.value.mapAlbums(it, this) } }, uiScheduler)
    } else {
        AsyncLoader<List<ListItem<*>>>({ Observable.just(emptyList<ListItem<*>>()) }, uiScheduler)
    }).apply {
        // Loading starts as soon as the view model is constructed, before any getState call.
        refresh()
    }

    val uiState: SingleLiveEvent<MediaInfo> = shareViewModel.shareEvents

    override fun getState(): ContentScreenState<List<ListItem<*>>> = listState.feedState

    /**
     * The refresh flag is ignored: every call reloads listState, and no Disposable is handed back.
     */
    override fun load(refresh: Boolean): Disposable? {
        listState.refresh()
        return null
    }

    fun loadNextPage() = listState.loadNextPage()

    override fun onCleared() {
        // listState is created and started here, so this view model is the one that releases
        // it.
        listState.clear()
        super.onCleared()
    }

    override fun onChanged(newsItem: NewsItem, disableProgressBar: Boolean) { }

    override fun onStarted(newsItem: NewsItem) {
        shareViewModel.share(newsItem)
    }

    /**
     * Only AlbumEntity items open details; other NewsItem types are ignored.
     */
    override fun onStopped(newsItem: NewsItem) {
        if (newsItem is AlbumEntity) galleryNavigator.openGalleryDetails(newsItem)
    }
}
