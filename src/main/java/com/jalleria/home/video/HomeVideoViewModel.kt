/*
 * Serves the video home tab as a list of items and handles its clicks. load pushes the loaded
 * HomePage into sectionsSubject. homeItems merges that page with the favourites stream from
 * pubSubService, then maps the result to a search bar, a banner, a video header and section cells.
 * Favourite toggles start one request per item id, and a newer toggle cancels the older one. Other
 * clicks open lists or videos through the navigator or share through the share view model.
 * onCleared disposes every pending favourite request and drops queued handler messages.
 */
package com.jalleria.home.video

import app.user.UserStatus
import app.list.ListItem
import android.os.Handler
import data.source.FetchStrategy as LoadPolicy
import app.section.CarouselType
import com.google.android.gms.internal.pal.AppHelpers
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.home.base.BaseHomePagerViewModel
import app.home.model.VideoHeaderItemUI as VideoHeaderData
import app.search.state.CategoryType as DefaultCategory
import app.search.state.TitleScreenType as FavoriteCategory
import app.search.state.ScreenType
import app.liveevent.SingleLiveEvent
import app.viewmodel3.MatchScreenDependencies
import app.home.items.VideosHeaderItem
import io.reactivex.disposables.Disposable
import app.state.HomePageStates
import home.video.ItemClickListener
import home.video.KeySubmitListener as SearchActionListener
import listeners.SearchOpenListener
import distribution.DistributionLoader
import video.mapping.toAccessLevel
import app.feed.ui.durationText
import app.errors3.MediaInfo
import app.news.ui.VideoNewsUi
import app.stats.StatsComponent
import app.category.CategoryEntity
import app.category.NewsItem
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import presentation.SectionItemsMapper
import app.video.carousel.VideoCarouselMapper
import app.home2.SectionPresenter
import app.resource.Resource
import app.home.adapter.SearchBarItem
import app.sections.IdsFilterable as FavoritesAwareSection
import app.sections.HomePage
import app.sections.Section
import app.sections.VideoHeaderSection
import app.sections.VideoListSection
import account2.SessionInfo
import app.share.ShareViewModel
import app.home.base.ContentScreenState
import app.livedata.combineWith
import app.livedata.mapWithPrevious as transform
import translation.model.Vocabulary
import java.util.HashMap

class HomeVideoViewModel(
    private val navigator: StatsComponent,
    private val actions: ShareViewModel,
    presenter: SectionPresenter
) : BaseHomePagerViewModel(presenter), ItemClickListener {

    private val stringsProvider: Lazy<Vocabulary> = inject()
    private val videoRepository: Lazy<DistributionLoader> = inject()
    /**
     * parametersOf(this) hands this view model to the mapper factory, and the mapper's listener is
     * wired into the header item.
     */
    private val headerSectionsUseCase: Lazy<VideoCarouselMapper> = inject { parametersOf(this) }
    val userSession: Lazy<SessionInfo> = inject()
    private val pubSubService: MatchScreenDependencies = get()
    /**
     * load writes the page state here through HomePageStates.subscribe, and homeItems reads it.
     */
    private val sectionsSubject: ContentScreenState<HomePage> = ContentScreenState()
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view model.
     */
    val handler = Handler()
    val errorSubject = SingleLiveEvent<String>()

    // Applies the current favourite ids and videos to the page sections, then builds the list items
    @Suppress("UNCHECKED_CAST")
    private val homeItems: ContentScreenState<List<ListItem<*>>> =
        sectionsSubject.combineWith(pubSubService.viewModelStore) { (page, favorites) ->
            val favoriteIds = favorites.map { it.id }
            // Sections that are not FavoritesAwareSection pass through unchanged.
            val withFavoriteIds = { headerSection: Section<*> ->
                if (headerSection is FavoritesAwareSection) headerSection.withIds(favoriteIds) else headerSection
            }
            var headerSection = page.headerSection
            // Only a Success header is rewritten, so loading or error states pass through as they
            // are.
            if (headerSection is Resource.Success) {
                headerSection = Resource.Success(withFavoriteIds(headerSection.data!!), 0)
            }
            val withHeader = page.copy(headerSection = headerSection)

            val withFavorites = { sections: List<Section<*>> ->
                sections
                    .map { if (it is FavoritesAwareSection) it.withIds(favoriteIds) else it }
                    .map {
                        // The favourite carousel gets the whole live favourites list as its data,
                        // while other sections only receive the ids.
                        if (it is VideoListSection && it.sectionInfo.template == CarouselType.FAVORITE) {
                            it.copy(data = favorites)
                        } else {
                            it
                        }
                    }
            }
            var contentSections = withHeader.contentSections
            if (contentSections is Resource.Success) {
                contentSections = Resource.Success(withFavorites(contentSections.data!!), 0)
            }
            withHeader.copy(contentSections = contentSections)
        }.transform<HomePage, List<ListItem<*>>?> { page, _ ->
            if (page != null) {
                val mapper = headerSectionsUseCase.value
                val userAccessRights: UserStatus = userSession.value.userAccessRights()
                val header = page.headerSection
                // Section cells are added inside this branch, so without a Success
                // VideoHeaderSection the list has no header and no cells.
                val headerItems: List<ListItem<*>> =
                    if (header is Resource.Success && header.data is VideoHeaderSection) {
                        val section = header.data as VideoHeaderSection
                        val title = page.landingInfo.scrollLabel
                        val vocabulary = mapper.videoMapper.vocabulary
                        val video = section.video
                        val id = video.id
                        val description = video.description
                        val publishedAt = video.contentDate
                        val videoTitle = video.title
                        val imageUrl = video.image?.templateUrl
                        val isFavorite = video.isFavorite
                        val videoLabel = video.durationText()
                        val access = video.accessRights.toAccessLevel(userAccessRights)
                        // The localized prefix is joined directly to the video title, with no
                        // separator added.
                        val favoriteDescription =
                            vocabulary.get("jcom_club_accessibilityAddToFavorite").text + video.title
                        val shareDescription = vocabulary.get("jcom_club_accessibilityShare").text + video.title
                        val videoUi = VideoNewsUi(
                            id, videoTitle, imageUrl, mapper.videoMapper.dateMapper.format(publishedAt), video, isFavorite, video.categoryName, false,
                            favoriteDescription, shareDescription, video.settingsUrl, videoLabel, false, access
                        )
                        // A null scroll label becomes an empty title.
                        val headerData = VideoHeaderData(videoUi, title ?: "")
                        val listener = mapper.listener
                        // The same mapper listener is passed for both listener arguments of the
                        // header item.
                        val items = mutableListOf<ListItem<*>>(VideosHeaderItem(headerData, listener, listener))
                        items.addAll(HomePageStates.cells(page, SectionItemsMapper(mapper, userAccessRights)))
                        items
                    } else {
                        emptyList()
                    }
                val searchAction = SearchActionListener(this, 0)
                val searchOpen = SearchOpenListener(this)
                val hintSearch = stringsProvider.value.get("jcom_club_searchVideosTitle").text
                // The search bar and banner always come first whenever a page exists, even when
                // headerItems is empty.
                listOf(SearchBarItem(searchOpen, searchAction, hintSearch), bannerItem()) + headerItems
            } else {
                // A null page yields a null list rather than an empty one.
                null
            }
        } as ContentScreenState<List<ListItem<*>>>

    /**
     * Keyed by item id, this holds at most one live favourite subscription per item.
     */
    private val pendingFavoriteUpdates = HashMap<String, Disposable>()
    val uiStateSubject: SingleLiveEvent<MediaInfo> = actions.shareEvents

    /**
     * Init runs after the property initializers above it, so sectionsSubject and homeItems already
     * exist when refreshing starts.
     */
    init {
        homeItems.refresh()
        refresh(true)
    }

    override val contentState: ContentScreenState<List<ListItem<*>>>
        get() = homeItems

    override fun load(forceRefresh: Boolean): Disposable {
        refreshTimer.setRunning(true)
        // switchMap drops the load in flight whenever the section structure emits again.
        val observable = structure.observeSections().switchMap { request ->
            val loader = videoRepository.value
            val cachePolicy = cachePolicy()
            val page = sectionsSubject.contentData.value
            // The first load reads cache and API, and once content sections are a Success later
            // loads use the API only.
            val contentPolicy =
                if (page?.contentSections is Resource.Success) LoadPolicy.ONLY_API else LoadPolicy.CACHE_AND_API
            loader.loadItems(request.landingInfo, canLoadContent, cachePolicy, contentPolicy)
        }
        return HomePageStates.subscribe(observable, sectionsSubject, forceRefresh)
    }

    override fun onSeeMoreClick(template: CarouselType, category: CategoryEntity?) {
        // A favourite category opens by title; a null or non-favourite category opens as a default
        // category with false.
        val tab: ScreenType = if (category != null && category.isFavorite) {
            FavoriteCategory(category.title)
        } else {
            DefaultCategory(category, false)
        }
        navigator.openVideosList(tab)
    }

    override fun onArrowClick() {
        refreshSignal.value = null
    }

    override fun onChanged(item: NewsItem, isFavorite: Boolean) {
        // Cancelling the earlier request means rapid toggles leave only the latest request
        // running.
        pendingFavoriteUpdates[item.id]?.dispose()

        // isFavorite true calls createRequest and false calls createSession.
        val observable = if (isFavorite) {
            pubSubService.createRequest(item)
        } else {
            pubSubService.createSession(item)
        }
        // No handlers are given, and the entry stays in the map after completion until it is
        // replaced or cleared.
        pendingFavoriteUpdates[item.id] = observable.subscribe()
    }

    override fun onStarted(item: NewsItem) {
        actions.share(item)
    }

    override fun onStopped(item: NewsItem) {
        // Only VideoEntity items open; any other NewsItem is ignored.
        when (item) {
            is VideoEntity -> navigator.openVideo(item)
        }
    }

    override fun onCategoryClick(category: CategoryEntity) {
        val tab = DefaultCategory(category, true)
        navigator.openVideosList(tab)
    }

    override fun onCleared() {
        // Every pending favourite subscription is disposed before the map is cleared, and the null
        // token removes all queued handler callbacks and messages.
        for (entry in pendingFavoriteUpdates.entries) {
            entry.value.dispose()
        }
        pendingFavoriteUpdates.clear()
        handler.removeCallbacksAndMessages(null)
        super.onCleared()
    }
}
