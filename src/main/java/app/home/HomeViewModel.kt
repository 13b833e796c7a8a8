package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.category.VideoProvider
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import app.home4.HomePageInfo
import app.liveevent.SingleLiveEvent
import app.loader.toObservable
import app.livedata.observeWithState
import app.radio.RadioLanguageViewModel
import app.repository.ArticleRepository
import app.section.LandingType
import app.stats.StatsComponent
import data.source.FetchStrategy
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.core.scope.ScopeDefinition
import tabs.MatchTabItem.MatchTabType

/**
 * The home screen's pager: its pages are the landing's sections (news, videos, calendar, promo), and
 * it holds what the pager, the toolbar and the tabs share (the selected page, the scroll state).
 */
class HomeViewModel(
    val navigator: StatsComponent,
    val radioViewModel: RadioLanguageViewModel,
) : app.home.base.BaseViewModel<List<HomePageInfo>>() {

    private val repository by inject<ArticleRepository>()
    private val uiScheduler: Scheduler = get(named("UI_SCHEDULER"))

    /** The main screen's menu (settings.AppSettings), whose drawer the toolbar's burger opens. */
    val appSettings = lazy(ServiceProviderE(getKoin().getScope(ScopeDefinition.ROOT_SCOPE_ID)))

    /** Pages whose tab failed to load (the promo tab): the next load leaves them out. */
    val invalidatedTabIds = mutableSetOf<Long>()

    /** The id of a page to move the pager to (a deep link, "show matches"). */
    val pages = MutableLiveData<Long?>()

    /** Moves to the first content page and scrolls it to the top. */
    val scrollTop = SingleLiveEvent<Unit>()

    /** True while the home fragment is resumed. */
    val isActive = MutableLiveData(false)

    val refreshIndicatorOffset = MutableLiveData(0)

    /** The pager's page, as the user left it. */
    val currentPage = MutableLiveData<Int>()

    /** The selected tab's index; a change asks the shown tab to report its scroll state. */
    val selectedTab: LiveData<Int> get() = currentPage
    val scrollStateRefresh: LiveData<Int> get() = currentPage

    /** The shown tab's scroll offset (0 or negative) and whether it is (nearly) at the top. */
    val scrollOffset = MutableLiveData(0)
    val collapsed = MutableLiveData(true)
    private val atTop = MutableLiveData(true)

    /** The toolbar is see-through while the shown tab is at the top. */
    val toolbarVisible: LiveData<Boolean> get() = collapsed
    val indicatorVisible: LiveData<Boolean> get() = atTop
    val indicatorTranslationY: LiveData<Int> get() = scrollOffset

    /** The loaded pages, as the tabs' section presenters observe them. */
    inner class PageRepository {
        val pages: LiveData<List<HomePageInfo>> get() = contentState.contentData
    }

    val pageRepository = PageRepository()

    var userScrolling = false
        private set

    /**
     * The deep-link navigator's link as the home flow opens (the menu opens it anew for each link: a link the app opens,
     * the menu's entries, the home tabs' search boxes): a search, story, album, video or match event link opens its screen
     * (a match event: the match centre on its live tab), a news, videos or calendar link (the menu's Matches entry) moves the pager to that page once the pages have loaded. The
     * link stays the navigator's current item (the menu reloads on the main screen's return and selects home afresh only
     * while there is none), marked opened, so that a home flow opened again without a new link does not open it twice.
     */
    private val links by inject<VideoPlayerControls>()
    private var link = (links.getItem().value as? ContentLink)?.takeIf { it !== opened }
    private val pagesObserver = Observer<List<HomePageInfo>?> { openLink() }

    private fun openLink() {
        val link = link ?: return
        val path = link.path.orEmpty()
        when (link.type) {
            ContentType.SEARCH -> navigator.openSearchPage()
            ContentType.NEWS -> navigator.openNewsStory(path, link.title)
            ContentType.ALBUM -> navigator.openGalleryDetails(path, null)
            ContentType.VIDEO_DIVA -> navigator.openVideoBySlug(path, VideoProvider.DIVA, link.title)
            ContentType.VIDEO_YOUTUBE -> navigator.openVideoBySlug(path, VideoProvider.YOUTUBE, link.title)
            ContentType.MATCH_EVENT -> navigator.openPeltaVio(path, null, MatchTabType.LIVE, false)
            ContentType.HOME_NEWS -> if (!showPage(LandingType.NEWS)) return
            ContentType.HOME_VIDEOS -> if (!showPage(LandingType.VIDEOS)) return
            ContentType.HOME_CALENDAR -> if (!showPage(LandingType.CALENDAR)) return
            else -> return
        }
        this.link = null
        opened = link
    }

    init {
        refresh(true)
        openLink()
        contentState.contentData.observeForever(pagesObserver)
    }

    override fun onCleared() {
        contentState.contentData.removeObserver(pagesObserver)
        super.onCleared()
    }

    override fun load(refresh: Boolean): Disposable? =
        repository.getSections().toObservable(FetchStrategy.ONLY_API)
            .map { sections ->
                sections.mapIndexed { index, landing -> HomePageInfo(index.toLong(), landing) }
                    .filter { it.pageId !in invalidatedTabIds }
            }
            .observeOn(uiScheduler)
            .observeWithState(contentState, refresh)

    fun setUserScrolling(scrolling: Boolean) {
        userScrolling = scrolling
    }

    fun setAtTop(isAtTop: Boolean) {
        if (atTop.value != isAtTop) atTop.value = isAtTop
    }

    private companion object {
        /** The last link a home page opened. */
        var opened: ContentLink? = null
    }

    /** Moves the pager to the calendar page. */
    fun showMatches() {
        showPage(LandingType.CALENDAR)
    }

    /** Moves the pager to the first page of the type; false while no such page is loaded. */
    private fun showPage(type: LandingType): Boolean =
        contentState.contentData.value?.firstOrNull { it.landingInfo.landingType == type }
            ?.also { pages.value = it.pageId } != null
}
