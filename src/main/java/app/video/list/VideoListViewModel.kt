/*
 * Drives a video list screen: the constructor picks one source for the list from the screen type,
 * and getState, refresh and loadNextPage all forward to that source. A SearchType screen shows the
 * content service's uiState, CategoryType and PlayerTitleState screens use CategoryVideosSource,
 * and a QueryState screen joins search results with that uiState. List callbacks either call the
 * content service, share the item or open a video. search() posts a story's image to images.
 * onCleared disposes every subscription held here.
 */
package app.video.list

import androidx.lifecycle.MutableLiveData

import app.repository.ArticleRepository as CategoryRepository
import app.category.CategorySlugEntity
import app.category.NewsItem
import app.deeplink2.VideoPlayerControls
import app.share.ShareViewModel
import app.async.AsyncLoader
import app.list.ListItem
import app.paging.MutableAsyncState
import app.feed.mapper.StateListener
import app.home.base.BaseViewModel
import app.network.FetchPolicy
import app.network.ApiResponse as Resource
import app.network.withPolicy
import app.search.state.CategoryType
import app.search.state.PlayerTitleState
import app.search.state.QueryState
import app.search.state.ScreenType
import app.search.state.TitleScreenType as SearchType
import domain.SearchRepository as MatchRepository
import app.videos.VideosComponent
import app.viewmodel3.MatchScreenDependencies

import com.jalleria.core.repositories.distribution.entities.ImageEntity as DistributionImageEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity as DistributionVideoEntity
import org.koin.core.scope.Scope
import app.repository.ArticleRepository as ConfigRepository
import app.category.NewsItem as MediaInfo

class VideoListViewModel(
    private val navigator: VideosComponent,
    private val share: ShareViewModel,
    private val screenType: ScreenType
) : BaseViewModel<List<ListItem<*>>>(), StateListener {

    /**
     * Only scope.get waits for first access. The root scope lookup and the resolver object run
     * when the view model is built. The other lazy properties below resolve the same way.
     */
    private val contentService: MatchScreenDependencies by lazy(PlaybackServiceResolver(org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    private val searchService: MatchRepository by lazy(SearchServiceResolver(org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    val playerControl: VideoPlayerControls by lazy(SettingsRepositoryResolver(org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    /**
     * Holds the subscriptions started by onChanged, so they end when onCleared disposes it.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    val state = share.shareEvents
    val mapper: VideoListUiMapper by lazy(MapperResolver(org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))
    private val videoRepository: ConfigRepository by lazy(VideoRepositoryResolver(org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID)))

    /**
     * Receives the image of the story found by search(). It gets null when the result is not a
     * StoryEntity.
     */
    val images = MutableLiveData<DistributionImageEntity>()
    /**
     * Holds only the latest search subscription, because search() disposes the previous one before
     * replacing it.
     */
    private var searchDisposable: io.reactivex.disposables.Disposable? = null
    var flag: Boolean? = null
    /**
     * Resolved eagerly and declared above init, because Kotlin runs initializers in order and init
     * passes uiScheduler to every source. Declared below init, it would still be null there.
     */
    private val uiScheduler: io.reactivex.Scheduler = org.koin.core.context.GlobalContext.get().get(io.reactivex.Scheduler::class, org.koin.core.qualifier.named("UI_SCHEDULER"), null)

    private val viewState: MutableAsyncState<List<ListItem<*>>>

    init {
        // Chooses the source once, since screenType and viewState are both vals. CategoryType
        // passes its category slug and its selected flag. PlayerTitleState wraps its player source
        // slug in a CategorySlugEntity and passes selected as false. orEmpty keeps that slug
        // non-null when playerSource or its slug is null.
        viewState = when (screenType) {
            is SearchType -> AsyncLoader(VideosSource(this), uiScheduler)
            is CategoryType -> CategoryVideosSource(
                org.koin.core.context.GlobalContext.get().get(MatchScreenDependencies::class, null, null),
                screenType.category?.slug,
                this,
                org.koin.core.context.GlobalContext.get().get(CategoryRepository::class, null, null),
                uiScheduler,
                org.koin.core.context.GlobalContext.get().get(VideoListUiMapper::class, null, null),
                screenType.selected
            )
            is PlayerTitleState -> CategoryVideosSource(
                org.koin.core.context.GlobalContext.get().get(MatchScreenDependencies::class, null, null),
                CategorySlugEntity(null, screenType.playerSource?.sourceUrlSlug.orEmpty()),
                this,
                org.koin.core.context.GlobalContext.get().get(CategoryRepository::class, null, null),
                uiScheduler,
                org.koin.core.context.GlobalContext.get().get(VideoListUiMapper::class, null, null),
                false
            )

            is QueryState -> AsyncLoader(CombinedVideosSource(this), uiScheduler)
        }
    }

    /**
     * Screen state comes straight from the chosen source's feedState.
     */
    override fun getState() = viewState.feedState

    /**
     * The refresh argument is not read, so every call forwards to viewState.refresh.
     */
    override fun refresh(refresh: Boolean) {
        viewState.refresh()
    }

    /** The list's next page (a category's videos; the saved videos and a search come whole). */
    fun loadNextPage() = viewState.loadNextPage()

    override fun load(refresh: Boolean): io.reactivex.disposables.Disposable? = null

    fun search(searchTerm: String) {
        // Cancelling the previous search means a slower earlier response can no longer post its
        // image after a newer term.
        searchDisposable?.let {
            it.dispose()
        }
        // The repository is queried with FetchPolicy.ONLY_API, and applySchedulers from the base
        // class wraps the stream.
        val response = applySchedulers(videoRepository.getStory(searchTerm).withPolicy(FetchPolicy.ONLY_API))
        // Only the first response is used. An empty stream, or data that is null or not a
        // NewsItem, ends in an error. IgnoreErrorAction drops that error, so images keeps its last
        // value.
        val single = response.firstOrError().map(ResultMapper.instance())
        val observer = single.subscribe(SearchResultHandler(this), IgnoreErrorAction.error())
        searchDisposable = observer
    }

    /**
     * A true state subscribes to createRequest and a false one to createSession. Either
     * subscription is kept in disposables.
     */
    override fun onChanged(item: MediaInfo, state: Boolean) {
        disposables.add(if (state) contentService.createRequest(item).subscribe() else contentService.createSession(item).subscribe())
    }

    /**
     * Starting an item hands it to the shared ShareViewModel.
     */
    override fun onStarted(item: MediaInfo) {
        share.share(item)
    }

    /**
     * Only DistributionVideoEntity items open the video screen. Any other MediaInfo is ignored.
     */
    override fun onStopped(item: MediaInfo) {
        if (item is DistributionVideoEntity) {
            navigator.openVideo(item)
        }
    }

    /**
     * After the base cleanup, this releases the onChanged subscriptions, the chosen source and any
     * pending search.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        viewState.clear()
        searchDisposable?.dispose()
    }

    /**
     * Error consumer for search(). It swallows the throwable, so a failed search posts nothing.
     */
    object IgnoreErrorAction {
        fun error(): (Throwable) -> Unit {
            return { _ -> Unit }
        }
    }

    /**
     * Casts the data of each response to NewsItem. The cast throws for null or for any other type.
     */
    object ResultMapper {
        fun instance(): (Resource<*, *>) -> NewsItem {
            return { it.data as NewsItem }
        }
    }

    /**
     * Used for SearchType screens. Each emission of the content service's uiState is mapped to
     * list items through VideoListTransformer.
     */
    private class VideosSource(private val viewModel: VideoListViewModel) : () -> io.reactivex.Observable<List<ListItem<*>>> {
        override fun invoke(): io.reactivex.Observable<List<ListItem<*>>> {
            val videos = viewModel.contentService.uiState.toObservable()
            return videos.map(VideoListTransformer(viewModel))
        }
    }

    /**
     * Success consumer for search(). postValue lets the result arrive from any thread.
     */
    private class SearchResultHandler(private val viewModel: VideoListViewModel) : (NewsItem) -> Unit {
        override fun invoke(it: NewsItem) {
            viewModel.images.postValue((it as? com.jalleria.core.repositories.distribution.entities.StoryEntity)?.image)
        }
    }

    private class MapperResolver(private val scope: Scope) : () -> VideoListUiMapper {
        override fun invoke(): VideoListUiMapper {
            return scope.get(VideoListUiMapper::class, null, null)
        }
    }

    private class PlaybackServiceResolver(private val scope: Scope) : () -> MatchScreenDependencies {
        override fun invoke(): MatchScreenDependencies {
            return scope.get(MatchScreenDependencies::class, null, null)
        }
    }

    private class VideoRepositoryResolver(private val scope: Scope) : () -> ConfigRepository {
        override fun invoke(): ConfigRepository {
            return scope.get(ConfigRepository::class, null, null)
        }
    }

    /**
     * Used for QueryState screens, the only case where the cast to QueryState below holds.
     * combineLatest waits until the search results and uiState have each emitted once. After that
     * it emits the latest pair whenever either one changes. VideoMergeTransformer then marks the
     * results that also appear in uiState.
     */
    private class CombinedVideosSource(private val viewModel: VideoListViewModel) : () -> io.reactivex.Observable<List<ListItem<*>>> {
        override fun invoke(): io.reactivex.Observable<List<ListItem<*>>> {
            val videoFlow = viewModel.searchService.searchVideos(30, (viewModel.screenType as QueryState).query).toObservable()
            val watchedFlow = viewModel.contentService.uiState
            val combined = io.reactivex.Observable.combineLatest(videoFlow, watchedFlow.toObservable()) { t1, t2 -> t1 to t2 }
            return combined.map(VideoMergeTransformer(viewModel))
        }
    }

    private class SearchServiceResolver(private val scope: Scope) : () -> MatchRepository {
        override fun invoke(): MatchRepository {
            return scope.get(MatchRepository::class, null, null)
        }
    }

    private class SettingsRepositoryResolver(private val scope: Scope) : () -> VideoPlayerControls {
        override fun invoke(): VideoPlayerControls {
            return scope.get(VideoPlayerControls::class, null, null)
        }
    }
}
