/*
 * Drives a search screen that first fetches landing-page suggestions, turns them into a title row
 * plus one suggestion row each, and then starts listening to queryInput. Each distinct text either
 * shows the suggestion list again (empty text) or runs a repository search chosen by searchType,
 * held back for at least half a second and combined with the latest favourite ids. Successful
 * results are grouped into video, news and gallery sections built with the injected
 * SearchResultMapper. The list then goes through SearchResultHandler to the base class content
 * state, which shows content or an error. Row clicks and card actions come back through the
 * listener interfaces and are forwarded as single live events or repository requests.
 */
package app.newsui

import app.deeplink.OpenClubApp as ItemAction
import app.deeplink.DeeplinkItem as ListAction
import app.list.ListItem
import app.list.ListItem as SuggestionItem
import app.list.ListItem as TitleItem
import albums.AlbumItem as AlbumSection
import app.home.base.BaseViewModel as BaseListViewModel
import app.home.base.ErrorMessage2 as ErrorMessage
import app.home.base.ContentScreenState as ListState
import app.feed.mapper.Callback as CardActionListener
import app.search.adapter.SearchNewsItem as NewsBlockItem
import app.search.adapter.SearchNewsTabletItem as NewsCarouselItem
import app.search.adapter.SearchVideosItem as VideoSectionItem
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import app.telemetry.ResourceProvider
import app.liveevent.SingleLiveEvent
import app.navigation3.AccountService
import app.viewmodel3.MatchScreenDependencies as FavoritesRepository
import app.feed.mapper.StateListener as FeedItemListener
import app.ui.carousel.SeeMoreClickListener as SeeAllListener
import app.navigation3.SearchType
import app.albums.adapters.MediumAlbumsListAdapter as GallerySectionItem
import app.share.ShareViewModel as ContentHost
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.subjects.BehaviorSubject
import app.category.NewsItem as ContentItem
import app.category.AlbumEntity as GalleryEntity
import app.category.CoverImageEntity as ImageSource
import app.category.CategoryEntity as SectionHeader
import app.errors3.MediaInfo as NavigationEvent
import app.news.ui.NewsHorizontalPagerUI as NewsBlock
import app.news.ui.NewsHorizontalPagerLandUI as NewsCarousel
import app.news.ui.NewsPageUI as NewsRow
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.network.FetchPolicy
import app.network.withPolicy
import domain.SearchRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import app.search.SearchInitialItemUi as SearchSuggestion
import app.section.CarouselType as ContentTemplate
import translation.model.Vocabulary as Translations
import account2.SessionInfo as UserRepository
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import com.jalleria.R

class SearchViewModel(
    private val host: ContentHost
) : BaseListViewModel<List<ListItem<*>>>(),
    FeedItemListener,
    CardActionListener,
    SeeAllListener {

    //region Dependencies
    private val userAccess: SearchRepository by inject()
    private val config: Translations by inject()
    private val contentRepository: FavoritesRepository by inject()

    private val favoritesRepository: UserRepository by inject()
    private val analytics: AccountService by inject()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Landing-page rows, made of the title and the suggestions. They are filled only when the
     * landing request succeeds, and the same list object is emitted when the query is empty.
     */
    private val items: MutableList<ListItem<*>> = mutableListOf()
    /**
     * Created on first use, with this view model passed as all three Koin parameters. It supplies
     * the listeners, translations, resources and section mappers used below.
     */
    private val resultMapper: SearchResultMapper by inject { parametersOf(this, this, this) }
    private var searchDisposable: Disposable? = null

    /**
     * The same event object as the host's shareEvents, so events published by the host are
     * observed here.
     */
    val events: SingleLiveEvent<NavigationEvent> = host.shareEvents
    //endregion

    //region Properties
    var isLoading = false
    /**
     * isLoading is set while the result is mapped, and SearchResultHandler reads it to tell an
     * error (true) from a real empty result (false). loadingState is true from each new text until
     * its list is delivered.
     */
    val loadingState: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * The default empty string makes the first subscription emit Cleared at once, so the
     * suggestions appear before any typing.
     */
    val queryInput: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    /**
     * Receives each text passed to submitSearch; unlike queryInput it starts with no value.
     */
    val querySubject: BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * Last text taken by the search stream, empty text included; onSeeMoreClick sends it along
     * with the section template.
     */
    var query: String = ""
    /**
     * Read when a non-empty text is turned into a search call, and reset to ALL on every combined
     * emission. A type set through submitSearch therefore affects at most the next search.
     */
    var searchType: SearchType = SearchType.ALL

    private val initDisposable: Disposable?
    val itemClicks: SingleLiveEvent<ContentItem> = SingleLiveEvent()

    val actionClicks: SingleLiveEvent<ListAction> = SingleLiveEvent()

    val bannerClicks: SingleLiveEvent<SearchSuggestion> = SingleLiveEvent()

    val pages: SingleLiveEvent<Pair<ContentTemplate, String>> = SingleLiveEvent()

    //endregion

    //region Inits

    init {
        // Resolved locally because it is needed only here: the landscape flag picks the suggestion
        // image template and the tablet flag picks the landing endpoint.
        val presenter: ResourceProvider by inject()
        val useLargeImages = presenter.getBoolean(R.bool.isLandscapeLayout)
        // Kept so onCleared can dispose the landing request if the view model goes away before it
        // completes.
        initDisposable = applySchedulers(
            (
                if (presenter.getBoolean(R.bool.isTabletLayout)) userAccess.searchStadiumLandingPage() else userAccess.searchLandingPage()
            ).withPolicy(FetchPolicy.ONLY_API)
        ).subscribe({ resource ->
            items.clear()
            val title = config.get("jcom_searchTitle").text
            // The layout id serves both as the item key (as a string) and as the layout.
            items.add(TitleItem(R.layout.search_title_item.toString(), title, R.layout.search_title_item))
            items.addAll(resource.data.map { suggestion ->
                val imageFormat = if (useLargeImages) "t_editorial_landscape_3_4_desktop_2x" else "t_showcase_landscape_mobile"
                val data = SearchSuggestion(
                    suggestion.tag,
                    suggestion.title,
                    ImageSource(suggestion.slug, imageFormat),
                    suggestion.url,
                    suggestion.destinationType
                )
                // The tag doubles as the item key, and a tap publishes the suggestion data through
                // bannerClicks.
                SuggestionItem(suggestion.tag, data, R.layout.search_suggestion_item) { bannerClicks.value = it.item }
            })
            // Search starts only after the suggestions request finishes, so a cleared query has a
            // list to fall back to. When loading fails, search still starts without suggestions.
            if (items.isNotEmpty()) {
                subscribeToSearch()
            }
        }, { subscribeToSearch() })
    }

    private fun subscribeToSearch() {

        // Disposes any earlier search subscription so a repeated call never leaves two streams
        // feeding contentState.
        searchDisposable?.dispose()

        // distinctUntilChanged skips repeated identical text, and switchMap abandons the pending
        // search when newer text arrives, so only the latest text's result is shown. postValue is
        // used because this emission need not be on the main thread.
        val results = queryInput
            .distinctUntilChanged()
            .doOnNext { loadingState.postValue(true) }
            .switchMap { text ->
                query = text
                if (text.isEmpty()) {
                    Observable.just<SearchResult>(SearchResult.Cleared)
                } else {
                    // Analytics record the type and text for each non-empty text that reaches
                    // switchMap.
                    analytics.trackSearch(searchType, query)
                    // News and video searches are capped at 30 results; any other type runs the
                    // combined search.
                    val search = when (searchType) {
                        SearchType.NEWS -> userAccess.searchStories(30, text)
                        SearchType.VIDEO -> userAccess.searchVideos(30, text)
                        else -> userAccess.search(text)
                    }
                    // the timer holds back fast results for a minimum time
                    Singles.zip(search, Single.timer(500, TimeUnit.MILLISECONDS))
                        .map(EmptyResultMapper())
                        .onErrorReturnItem(SearchResult.Error)
                        .toObservable()
                }
            }
        // Ids of the stored favourites. Every stored entry is cast to ContentItem.
        val favoriteIds = contentRepository.getRepository()
            .toObservable()
            .map { favorites -> favorites.map { (it as ContentItem).id } }
        val resultState = contentState
        // combineLatest emits nothing until both the search stream and the favourites have emitted
        // once. Each later favourites change maps the latest result again with the new flags.
        searchDisposable = applySchedulers(Observables.combineLatest(results, favoriteIds))
            .map { (result, ids) ->
                searchType = SearchType.ALL
                when (result) {
                    is SearchResult.Success -> {
                        // Videos, stories and galleries are copied with isFavorite set from the id
                        // list. Other item types pass through unchanged but end up in no section
                        // below.
                        val contents = result.items.map { item ->
                            when (item) {
                                is VideoEntity -> item.copy(isFavorite = ids.contains(item.id))
                                is StoryEntity -> item.copy(isFavorite = ids.contains(item.id))
                                is GalleryEntity -> item.copy(isFavorite = ids.contains(item.id))
                                else -> item
                            }
                        }
                        isLoading = false
                        val mapper = resultMapper
                        // Access rights are read for each result and passed only to the video
                        // carousel mapper.
                        val accessRights = favoritesRepository.userAccessRights()
                        val sections = ArrayList<ListItem<*>>()
                        val videos = ArrayList<VideoEntity>()
                        val stories = ArrayList<StoryEntity>()
                        val galleries = ArrayList<GalleryEntity>()
                        // Sections are added in a fixed order (videos, news, galleries), each only
                        // when it has at least one entry.
                        for (content in contents) {
                            if (content is VideoEntity) {
                                videos.add(content)
                            }
                            if (content is StoryEntity) {
                                stories.add(content)
                            }
                            if (content is GalleryEntity) {
                                galleries.add(content)
                            }
                        }
                        val seeAllListener = mapper.seeAllListener
                        val cardListener = mapper.cardListener
                        val itemListener = mapper.itemListener
                        val translations = mapper.translations
                        if (videos.isNotEmpty()) {
                            // At most 10 videos are shown, in result order; for example, 14
                            // matching videos yield a 10-card carousel.
                            val latestVideos = videos.take(10)
                            val header = SectionHeader(translations.get("jcom_videos").text, null)
                            val section = mapper.videoSectionFactory.toCarousel(accessRights, latestVideos, header, false)
                            sections.add(VideoSectionItem(section, itemListener, cardListener, seeAllListener))
                        }
                        if (stories.isNotEmpty()) {
                            // The landscape flag switches news between one carousel and stacked
                            // rows; both take at most the first 12 stories.
                            val showCarousel = mapper.resources.getBoolean(R.bool.isLandscapeLayout)
                            val storyMapper = mapper.storyMapper
                            if (showCarousel) {
                                val carouselStories: List<StoryEntity?> = stories.take(12)
                                val title = translations.get("jcom_news")
                                val cards = carouselStories.mapNotNull { story ->
                                    story?.let { storyMapper.storyToItem(it, true) }
                                }
                                sections.add(NewsCarouselItem(NewsCarousel(cards, title.text), itemListener, cardListener, seeAllListener))
                            } else {
                                val blockStories: List<StoryEntity?> = stories.take(12)
                                val title = translations.get("jcom_news")
                                // stories are laid out in rows of up to three cards
                                val rows = blockStories.chunked(3).map { chunk ->
                                    val cardMapper = storyMapper
                                    // chunk[0] exists because chunked never returns an empty
                                    // chunk. With 7 stories the rows hold 3, 3 and 1 cards,
                                    // leaving second and third null in the last row.
                                    val first = chunk[0]?.let { cardMapper.storyToItem(it, true) }!!
                                    val second = chunk.getOrNull(1)?.let { cardMapper.storyToItem(it, true) }
                                    val third = chunk.getOrNull(2)?.let { cardMapper.storyToItem(it, true) }
                                    NewsRow(first, second, third)
                                }
                                sections.add(NewsBlockItem(NewsBlock(rows, title.text), itemListener, cardListener, seeAllListener))
                            }
                        }
                        if (galleries.isNotEmpty()) {
                            // Galleries are capped at 10 and use the mobile landscape image
                            // template whatever the layout.
                            val latestGalleries = galleries.take(10)
                            val template = ContentTemplate.SEARCH_ALBUMS
                            val header = SectionHeader(translations.get("jcom_galleries").text, null)
                            val cards = latestGalleries.map { album ->
                                mapper.albumConverter.mapAlbum(album, imageTemplate = "t_showcase_landscape_mobile")
                            }
                            sections.add(GallerySectionItem(AlbumSection("albums", template, header, cards), itemListener, cardListener, seeAllListener))
                        }
                        sections
                    }
                    is SearchResult.Empty -> {
                        isLoading = false
                        // With isLoading false, SearchResultHandler turns this empty list into the
                        // no-result message.
                        emptyList<ListItem<*>>()
                    }
                    is SearchResult.Error -> {
                        // an empty list after an error is shown without the "no result" message
                        isLoading = true
                        emptyList<ListItem<*>>()
                    }
                    is SearchResult.Cleared -> {
                        // an empty query shows the suggestions again
                        isLoading = false
                        // If the landing request failed, this list is empty, so clearing the query
                        // shows the no-result message instead of suggestions.
                        items
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchResultHandler(this, resultState), SearchErrorHandler(resultState))
    }
    //endregion

    override fun load(
        withDelay: Boolean
    ): Disposable? {
        // Starts nothing and returns null; the landing request and the search stream are started
        // from init.
        return null
    }

    /**
     * Sets searchType and emits the text on querySubject, while the search stream itself reads
     * queryInput.
     */
    fun submitSearch(query: String, type: SearchType) {
        searchType = type
        querySubject.onNext(query)
    }

    /**
     * Turns the zipped search list and timer tick into a result, ignoring the timer value; an
     * empty list becomes Empty rather than Success.
     */
    private class EmptyResultMapper : Function1<Pair<List<ContentItem>, Long>, SearchResult> {
        override fun invoke(input: Pair<List<ContentItem>, Long>): SearchResult {
            val list = input.first
            return when {
                list.isEmpty() -> SearchResult.Empty
                else -> SearchResult.Success(list)
            }
        }
    }

    override fun onSeeMoreClick(
        slot: ContentTemplate,
        position: SectionHeader?
    ) {
        // The header argument is ignored; the template is sent together with the last query text.
        pages.value = Pair(slot, query)
    }

    override fun onStarted(query: ContentItem) {
        // Hands the item to the host's share call.
        host.share(query)
    }

    override fun onChanged(
        item: ContentItem,
        clicked: Boolean
    ) {
        // true calls createRequest and false calls createSession; the resulting subscription is
        // added to compositeDisposable.
        compositeDisposable.add(
            if (clicked) {
                contentRepository.createRequest(item)
            } else {
                contentRepository.createSession(item)
            }.subscribe()
        )
    }

    override fun onStopped(
        time: ContentItem
    ) {
        // Publishes the tapped item through itemClicks.
        itemClicks.value = time
    }

    override fun onResult(
        action: ItemAction
    ) {
        // Publishes the action through actionClicks.
        actionClicks.value = action
    }

    override fun onCleared() {
        // Stops the search and landing subscriptions and the host's subscription before the base
        // class cleanup runs.
        searchDisposable?.dispose()
        initDisposable?.dispose()
        host.subscription?.dispose()
        super.onCleared()
    }

    /**
     * Runs on the main thread, so it sets loadingState directly. An empty list shows the no-result
     * text only when isLoading is false, and an error without a message otherwise. A non-empty
     * list is shown as content.
     */
    private class SearchResultHandler(
        private val host: SearchViewModel,
        private val listener: ListState<List<ListItem<*>>>
    ) : Function1<List<ListItem<*>>, Unit> {
        override fun invoke(input: List<ListItem<*>>) {
            host.loadingState.value = false
            val loading = host.isLoading
            if (input.isEmpty()) {
                if (loading) {
                    listener.showError(null)
                } else {
                    listener.showError(ErrorMessage(host.config.get("jcom_search_anyResult").text))
                }
            } else {
                listener.showContent(input)
            }
        }
    }

    private class SearchErrorHandler(private val listener: ListState<List<ListItem<*>>>) : Function1<Throwable, Unit> {
        override fun invoke(input: Throwable) {
            // Search failures are already turned into SearchResult.Error upstream, so errors
            // reaching here come from the favourites or the mapping. They end the subscription,
            // and later typing produces no results until subscribeToSearch runs again.
            listener.showError(null)
        }
    }
}
