/*
 * Backs a news list screen. The screen type picks where the list items come from: favourites
 * events, a search merged with favourites, or a news feed for a category or player slug. The view
 * model itself goes to that source and to the mapper as the listener for row clicks. Clicks come
 * back through onStarted to share, onStopped to navigate and onChanged to add or remove a
 * favourite. Favourite subscriptions are held until onCleared, and refresh and paging go straight
 * to the chosen source.
 */
package app.news.presentation

import account2.SessionInfo
import app.repository.ArticleRepository
import app.async.AsyncLoader
import app.paging.MutableAsyncState
import app.category.AlbumEntity
import app.category.CategorySlugEntity
import app.category.NewsItem
import app.control.PlayerControl
import app.errors3.MediaInfo
import app.viewmodel3.MatchScreenDependencies
import app.feed.mapper.StateListener
import app.home.base.BaseViewModel
import app.home.base.ContentScreenState
import app.liveevent.SingleLiveEvent
import app.list.ListItem
import app.home.feed.NewsFeedPresenter
import app.news.mapping.NewsListMapper
import app.search.state.CategoryType
import app.search.state.TitleScreenType as ComboType
import app.search.state.PlayerTitleState
import app.search.state.QueryState
import app.search.state.ScreenType
import app.deeplink2.VideoPlayerControls
import app.share.ShareViewModel
import domain.SearchRepository as MatchRepository
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NewsListViewModel(
    val navigator: PlayerControl,
    val viewModel: ShareViewModel,
    val screenType: ScreenType,
    val newsListMapper: NewsListMapper
) : BaseViewModel<List<ListItem<*>>>(), StateListener {

    /**
     * These services resolve lazily through Koin, so none is fetched until a loader or click
     * handler reads it.
     */
    private val favoritesService: Lazy<MatchScreenDependencies> =
        inject()
    private val videoService: Lazy<MatchRepository> =
        inject()
    val configService: Lazy<SessionInfo> =
        inject()

    private val settingsService: Lazy<VideoPlayerControls> =
        inject()

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Fetched eagerly because listSource, initialised after it, hands it to every source; declared
     * below listSource it would still be null there.
     */
    private val uiScheduler: Scheduler = get(named("UI_SCHEDULER"))

    val uiState: SingleLiveEvent<MediaInfo> = viewModel.shareEvents

    /**
     * Chosen once per instance by screenType. ComboType and QueryState give AsyncLoader a lambda
     * that builds the observable, so the lazy services are read only when the lambda is invoked.
     * CategoryType and PlayerTitleState use a NewsFeedPresenter built from eagerly fetched
     * dependencies.
     */
    private val listSource: MutableAsyncState<List<ListItem<*>>> =
        when (screenType) {
            is ComboType -> {
                val loadList =
                    {
                        favoritesService.value.uiEvents.toObservable().map(StoriesMapFunction(this))
                    }
                AsyncLoader(loadList, uiScheduler)
            }
            is QueryState -> {
                // searchStories gets 30 and the query. combineLatest emits only after both sources
                // have emitted once, then maps again whenever either changes, so the favourite
                // marks follow the favourites.
                val loadList =
                    {
                        Observables.combineLatest(
                            videoService.value
                                .searchStories(30, screenType.query)
                                .toObservable(),
                            favoritesService.value.uiEvents.toObservable()
                        )
                            .map(StoriesMergeFunction(this))
                    }

                AsyncLoader(loadList, uiScheduler)
            }
            is CategoryType -> {
                NewsFeedPresenter(
                    get<MatchScreenDependencies>(),
                    screenType.category?.slug,
                    this,
                    get<ArticleRepository>(),
                    get<SessionInfo>(),
                    uiScheduler,
                    newsListMapper,
                )
            }
            is PlayerTitleState -> {
                // A player title has no category, so the slug entity is built with null first and
                // the player source's slug, or an empty string when there is none.
                NewsFeedPresenter(
                    get<MatchScreenDependencies>(),
                    CategorySlugEntity(
                        null,
                        screenType.playerSource?.sourceUrlSlug ?: "",
                    ),
                    this,
                    get<ArticleRepository>(),
                    get<SessionInfo>(),
                    uiScheduler,
                    newsListMapper,
                )
            }
        }

    /**
     * refresh runs after every property above is set, because Kotlin initialises properties and
     * init blocks in declaration order; placed before listSource, it would read an uninitialised
     * field.
     */
    init {
        // Loading starts on construction, as the screens' view models of this base do.
        refresh(true)
    }

    override fun getState(): ContentScreenState<List<ListItem<*>>> = listSource.feedState

    /**
     * force is ignored, so every refresh reloads listSource.
     */
    override fun refresh(force: Boolean) {
        listSource.refresh()
    }

    /** The list's next page (a category's stories; the favourites and a search come whole). */
    fun loadNextPage() = listSource.loadNextPage()

    /**
     * Loading runs through listSource (refresh above), so nothing is subscribed here.
     */
    override fun load(refresh: Boolean): Disposable? = null

    override fun onChanged(
        data: NewsItem,
        isFavorite: Boolean,
    ) {
        // Each request is added to disposables so that onCleared cancels it. A true isFavorite
        // calls createRequest, and a false one calls createSession. Items are sent unchanged (the
        // minified Y_2.l that a VideoEntity passed through is not in the tree).
        disposables +=
            when {
                isFavorite -> {
                    val entity =
                        when (val entity = data) {
                            is VideoEntity -> entity
                            else -> entity
                        }
                    favoritesService.value.createRequest(entity).subscribe()
                }
                else -> {
                    val entity =
                        when (val entity = data) {
                            is VideoEntity -> entity
                            else -> entity
                        }
                    favoritesService.value.createSession(entity).subscribe()
                }
            }
    }

    override fun onStarted(data: NewsItem) = viewModel.share(data)

    /**
     * Stories and videos are dispatched as entities, and an album by its slug with null; any other
     * NewsItem does nothing.
     */
    override fun onStopped(data: NewsItem) {
        when (data) {
            is StoryEntity -> navigator.dispatch(data)
            is VideoEntity -> navigator.dispatch(data)
            is AlbumEntity -> navigator.sendEvent(data.slug, null)
        }
    }

    /**
     * Disposing stops pending favourite requests, and a disposed CompositeDisposable also disposes
     * anything added to it afterwards at once.
     */
    override fun onCleared() {
        super.onCleared()

        with(disposables) {
            dispose()
            listSource.clear()
        }
    }
}
