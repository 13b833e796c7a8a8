/*
 * Drives the news home tab by joining the loaded HomePage with the favorite items LiveData,
 * turning the result into list cells, and handling clicks, favorite toggles and navigation. load()
 * feeds pages into stateSource through HomePageStates.subscribe, and init calls refresh(true).
 * contentState combines stateSource with the favorites through SectionsMapper, which pushes
 * favorite ids into the header and content sections. It then emits a search bar, a bottom space
 * item and any header and content cells. Favorite requests are tracked per item id, and onCleared
 * disposes them and drops pending handler work.
 */
package com.jalleria.home.news

import android.os.Handler
import io.reactivex.disposables.Disposable
import app.category.AlbumEntity
import app.category.CategoryEntity
import app.category.NewsItem
import data.source.FetchStrategy as DataSource
import app.distribution.loader.DistributionItemLoader
import app.feed.ui.CellMapperConfig
import app.feed.ui.ContentCellsMapper
import app.home.adapter.SearchBarItem
import app.home.base.ContentScreenState
import app.home.items2.AlbumHeaderItem
import app.home.items2.NewsHeaderItem
import app.home.model.AlbumHeaderItemUI
import app.home.model.NewsHeaderItemUI
import app.home2.SectionPresenter
import app.list.ListItem
import app.livedata.combineWith
import app.livedata.mapWithPrevious as transform
import app.state.HomePageStates
import app.news.ui.AlbumNewsUi
import app.news.ui.StoryNewsUi
import app.news3.HomeNewsView
import app.news3.SearchEnterListener
import app.news3.SearchTextWatcher
import app.resource.Resource
import app.search.state.CategoryType
import app.search.state.TitleScreenType
import app.section.CarouselType
import app.sections.AlbumHeaderSection
import app.sections.HomePage
import account2.SessionInfo
import app.stats.StatsComponent
import app.liveevent.SingleLiveEvent
import app.viewmodel3.MatchScreenDependencies
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.home.base.BaseHomePagerViewModel
import translation.model.Vocabulary
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class HomeNewsViewModel(
  private val navigator: StatsComponent,
  structure: SectionPresenter
) : BaseHomePagerViewModel(structure), HomeNewsView {
  /**
   * These lazy Koin lookups resolve only on first use. favoriteRepository is resolved eagerly
   * because the contentState initializer reads its LiveData during construction, so it must be
   * declared before contentState.
   */
  private val strings = lazy { get<Vocabulary>() }
  private val newsRepositoryProvider = lazy { get<DistributionItemLoader>() }
  private val sessionProvider = lazy { get<SessionInfo>() }
  /**
   * CellMapperConfig is resolved with this view model as its parameter.
   */
  private val newsInteractorProvider = lazy {
    get<CellMapperConfig> {
      parametersOf(
        this@HomeNewsViewModel
      )
    }
  }
  private val favoriteRepository = get<MatchScreenDependencies>()
  /**
   * Holds one Disposable per item id. onChanged replaces an entry after disposing the old one, and
   * onCleared disposes them all.
   */
  private val subscriptions = HashMap<String, Disposable>()
  @JvmField val handler = Handler()

  val itemClicks = SingleLiveEvent<NewsItem>()
  val titleRelay = SingleLiveEvent<String>()
  private val stateSource = ContentScreenState<HomePage>()
  /**
   * combineWith pairs the latest page with the favorites and SectionsMapper merges them. transform
   * then builds the cell list, and showLoading is applied to the resulting state before it is
   * exposed.
   */
  @Suppress("UNCHECKED_CAST")
  override val contentState = stateSource.combineWith(
    favoriteRepository.defaultViewModelFactory as androidx.lifecycle.LiveData<List<NewsItem>>, SectionsMapper
  ).transform<HomePage, List<ListItem<*>>?> { homepage, refs ->
    if (homepage == null) return@transform null
    val cellInteraction = newsInteractorProvider.value
    val ids = refs ?: emptyList()
    val userAccessRights = sessionProvider.value.state
    var item: MutableList<ListItem<*>> = mutableListOf()
    val header = homepage.headerSection
    // Cells are built only for a successful header. Otherwise item stays empty and content cells
    // are skipped as well, leaving just the search bar and bottom space.
    if (header is Resource.Success) {
      val headerSection = header.data
      val listener = cellInteraction.clickListener
      val headerUiMapper = cellInteraction.headerUiMapper
      val landingInfo = homepage.landingInfo
      // Only AlbumHeaderSection gets the album header. Any other header is cast to a StoryEntity.
      item = when (headerSection) {
        is AlbumHeaderSection -> {
          val album = headerSection.data
          val scrollLabel = landingInfo.scrollLabel
          val tag = album.tags.firstOrNull()?.title
          val imageUrl = album.image?.templateUrl
          val vocabulary = headerUiMapper.vocabulary
          // The translated prefix and the title are joined with no separator.
          val favoriteDescription =
            vocabulary.translate("jcom_club_accessibilityAddToFavorite").standardText + album.title
          val shareDescription =
            vocabulary.translate("jcom_club_accessibilityShare").standardText + album.title
          val ui = AlbumNewsUi(
            id = album.title,
            title = album.title,
            imageUrl = imageUrl,
            entity = album,
            categoryName = tag,
            favoriteContentDescription = favoriteDescription,
            shareContentDescription = shareDescription
          )
          mutableListOf<ListItem<*>>(
            AlbumHeaderItem(AlbumHeaderItemUI(ui, scrollLabel ?: ""), listener, listener)
          )
        }
        else -> {
          val entity = headerSection?.data as StoryEntity
          val scrollLabel = landingInfo.scrollLabel
          val tag = entity.tags.firstOrNull()?.title
          val title = entity.title
          val imageUrl = entity.image?.templateUrl
          val isPremium = entity.isFavorite
          val vocabulary = headerUiMapper.vocabulary
          val favoriteDescription =
            vocabulary.translate("jcom_club_accessibilityAddToFavorite").standardText + entity.title
          val shareDescription =
            vocabulary.translate("jcom_club_accessibilityShare").standardText + entity.title
          val ui = StoryNewsUi(
            title, imageUrl, "", entity, isPremium, tag, false, favoriteDescription, shareDescription
          )
          mutableListOf<ListItem<*>>(
            NewsHeaderItem(NewsHeaderItemUI(ui, scrollLabel ?: ""), listener, listener)
          )
        }
      }
      // Content cells follow the header and are mapped with the favorite ids and the user's
      // session state.
      item.addAll(HomePageStates.cells(homepage, ContentCellsMapper(cellInteraction, ids, userAccessRights)))
    }
    // The final order is the search bar, the bottom space item, then the header and content cells.
    listOf(
      SearchBarItem(
        SearchTextWatcher(this@HomeNewsViewModel),
        SearchEnterListener(this@HomeNewsViewModel),
        strings.value.translate("jcom_club_searchNewsTitle").standardText
      ),
      createBottomSpaceItem()
    ) + item
  }.apply { showLoading() } as ContentScreenState<List<ListItem<*>>>

  init {
    refresh(true)
  }

  /**
   * switchMap starts a fresh loadItems for each sections emission and drops the previous one.
   * Example: the first load reads cache and API; once contentSections is Success, later reloads
   * use the API only.
   */
  override fun load(forced: Boolean): Disposable {
    refreshTimer.setRunning(true)
    return HomePageStates.subscribe(structure.observeSections().switchMap {
      val repository = newsRepositoryProvider.value
      val policy = cachePolicy()
      // Once the content sections are loaded, only the API is queried
      val source = if (stateSource.contentData.value?.contentSections is Resource.Success) {
        DataSource.ONLY_API
      } else {
        DataSource.CACHE_AND_API
      }
      repository.loadItems(it.landingInfo, canLoadContent, policy, source)
    }, stateSource, forced)
  }

  /**
   * FAVORITE opens a title-based list using the category title, which may be null. ALBUMS opens
   * the gallery and returns before openNewsList. Every other template opens a category list with
   * the flag false.
   */
  override fun onSeeMoreClick(template: CarouselType, category: CategoryEntity?) {
    navigator.openNewsList(when (template) {
      CarouselType.FAVORITE -> TitleScreenType(category?.title)
      CarouselType.ALBUMS -> {
        navigator.openGallery(CategoryType(category, false))
        return
      }
      else -> CategoryType(category, false)
    })
  }

  override fun onChanged(item: NewsItem, isSubscribing: Boolean) {
    // Videos, stories and albums reach the repository as they are (it stores each by its JSON); the
    // subscription is keyed by the item id.
    val mapped = item
    // Disposing the previous request first leaves at most one live subscription per item id;
    // subscribing calls createRequest and unsubscribing calls createSession.
    subscriptions[item.id]?.dispose()
    val repository = favoriteRepository
    subscriptions[item.id] = when (isSubscribing) {
      true -> repository.createRequest(mapped)
      else -> repository.createSession(mapped)
    }.subscribe()
  }

  override fun onStarted(item: NewsItem) {
    itemClicks.value = item
  }

  override fun onStopped(item: NewsItem) {
    // Opens a detail screen by concrete type; any other NewsItem type does nothing.
    when (item) {
      is StoryEntity -> navigator.openStory(item)
      is AlbumEntity -> navigator.openGalleryDetails(item.slug, null)
      is VideoEntity -> navigator.openVideo(item)
    }
  }

  override fun onCategoryClick(category: CategoryEntity) {
    // Unlike onSeeMoreClick, the category list opens with the flag true.
    navigator.openCategoryNews(CategoryType(category, true))
  }

  override fun onCleared() {
    // All favorite subscriptions are disposed, and the null token removes every pending handler
    // callback and message before the base class clears.
    subscriptions.values.forEach(Disposable::dispose)
    subscriptions.clear()
    handler.removeCallbacksAndMessages(null)
    super.onCleared()
  }

  /**
   * Extracts the favorite ids. It maps the header through HeaderSectionMapper and the content
   * sections through FavoriteSectionMapper, but only when each is a Resource.Success; other
   * Resource states pass through unchanged. The !! assumes a Success always carries data.
   */
  private object SectionsMapper : (Pair<HomePage, List<NewsItem>>) -> HomePage {
    override fun invoke(input: Pair<HomePage, List<NewsItem>>): HomePage {
      val (sections: HomePage, refs: List<NewsItem>) = input
      val itemsId = refs.map { it.id }
      return sections.run {
        val headerMapper = HeaderSectionMapper(itemsId)
        copy(headerSection = headerSection.let {
          if (it is Resource.Success) Resource.Success(headerMapper(it.data!!)) else it
        })
      }.run {
        val sectionsMapper = FavoriteSectionMapper(itemsId, refs)
        copy(contentSections = contentSections.let {
          if (it is Resource.Success) Resource.Success(sectionsMapper(it.data!!)) else it
        })
      }
    }
  }
}
