package gallery

import news.albums.AlbumItemMapper
import androidx.lifecycle.s_2
import banners.Banner
import app.home.base.BaseViewModel
import app.home.base.ContentScreenState
import app.category.AlbumEntity
import app.category.NewsItem
import di.DependencyContext
import app.liveevent.SingleLiveEvent
import app.feed.mapper.StateListener
import app.list.ListItem
import loaders.AsyncLoader
import loaders.ContentLoader
import matches.MatchRepository
import app.errors3.MediaInfo
import app.newslist.NewsListViewModel
import reactive.ObservableSubscriber
import app.repository.ArticleRepository
import repository.ContentRepository
import app.search.state.CategoryType
import app.search.state.QueryState
import app.search.state.ScreenType
import app.share.ShareViewModel

class GalleryListViewModel(
    private val screenType: ScreenType,
    private val galleryNavigator: GalleryDetailsNavigation,
    private val shareViewModel: ShareViewModel
) : BaseViewModel<List<ListItem<*>>>(), StateListener {

    /**
     * Each dependency is resolved from the root scope captured at construction, and only on first
     * use.
     */
    private val contentRepositoryLazy = DependencyContext.current().registry.rootScope.let { scope ->
        lazy { scope.resolve<ContentRepository>(null, ContentRepository::class, null) }
    }
    private val repositoryLazy = DependencyContext.current().registry.rootScope.let { scope ->
        lazy { scope.resolve<MatchRepository>(null, MatchRepository::class, null) }
    }
    private val galleryMapperLazy = DependencyContext.current().registry.rootScope.let { scope ->
        lazy { scope.resolve<AlbumItemMapper>(null, AlbumItemMapper::class, null) }
    }

    init {
        s_2<Any>()
    }

    /**
     * This must stay below the lazy fields: it is built during construction and reads them, so
     * moving it above would find them uninitialised. A category uses NewsListViewModel, a query
     * loads up to 30 matches mapped to albums, anything else yields an empty list.
     */
    private val contentState: ContentLoader<List<ListItem<*>>> = (if (screenType is CategoryType) {
        val repository = DependencyContext.current().registry.rootScope
            .resolve<ArticleRepository>(null, ArticleRepository::class, null)
        val mapper = galleryMapperLazy.value
        val category = screenType.category
        NewsListViewModel(repository, mapper, this, category, uiScheduler)
    } else if (screenType is QueryState) {
        AsyncLoader({ repositoryLazy
            .value
            .matches(maxSize = 30, q = screenType.query)
            .toObservable().map { galleryMapperLazy.value.mapAlbums(it, this) } }, uiScheduler)
    } else {
        AsyncLoader({ ObservableSubscriber.just(emptyList<ListItem<*>>()) }, uiScheduler)
    }).apply {
        // Loading starts as soon as the view model is constructed, before any getContent call.
        start()
    }

    val uiState: SingleLiveEvent<MediaInfo?> = shareViewModel.shareEvents

    override fun getContent(): ContentScreenState<List<ListItem<*>>> = contentState.state()

    override fun onRefresh(disableProgressBar: Boolean) {
        contentState.refresh()
    }

    override fun getBanner(disableProgressBar: Boolean): Banner? = null

    override fun onCleared() {
        // contentState is created and started here, so this view model is the one that releases
        // it.
        contentState.clear()
        super.onCleared()
    }

    /**
     * Changes are ignored; only start (share) and stop (open album) events act.
     */
    override fun onChanged(newsItem: NewsItem, disableProgressBar: Boolean) { }

    override fun onStarted(newsItem: NewsItem) {
        shareViewModel.share(newsItem)
    }

    override fun onStopped(newsItem: NewsItem) {
        // Only AlbumEntity items navigate; other NewsItem types do nothing.
        if (newsItem is AlbumEntity) galleryNavigator.openAlbum(newsItem)
    }
}
