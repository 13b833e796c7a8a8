/*
 * Builds NewsListViewModel directly with a PlayerControl whose members do nothing, a fresh
 * ShareViewModel, a screen type and a mapper whose cells carry the story's slug as uniqueId. A
 * CategoryType lists a category's stories, a QueryState searches, and a TitleScreenType lists the
 * favourites. Each test observes contentData forever so the LiveData is active, then waits for
 * cells. Favourites are made either through MatchScreenDependencies.createRequest or through the
 * view model's onChanged, and show as a "*" after the slug.
 */
package news

import app.category.CategoryEntity
import app.category.CategorySlugEntity
import app.category.NewsItem
import app.control.PlayerControl
import app.feed.mapper.StateListener
import app.list.ListItem
import app.navigation4.FlowViewModel
import app.news.mapping.NewsListMapper
import app.news.presentation.NewsListViewModel
import app.repository.ArticleRepository
import app.search.state.CategoryType
import app.search.state.QueryState
import app.search.state.TitleScreenType
import app.share.ShareViewModel
import app.viewmodel3.MatchScreenDependencies
import cells.LayoutCell
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import app.network.FetchPolicy
import app.network.withPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.FromStart.idleUntil
import stubs.ClubStubServer

/** The news list's view model: a category's stories paged from the stub, a search's stories with the favourites marked. */
@RunWith(RobolectricTestRunner::class)
class NewsListViewModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    /** The list's cells as slug and favourite flag (the screen's own cells: NewsListScreenTest). */
    private val slugCells = object : NewsListMapper {
        // The click listener and access rights are ignored. A favourite StoryEntity "story-05"
        // becomes "story-05*", so a single string checks both slug and flag.
        override fun mapToItems(newsList: List<NewsItem>, newsClickListener: StateListener, userAccessRights: app.user.UserStatus) =
            newsList.map { LayoutCell(it.slug + if ((it as? StoryEntity)?.isFavorite == true) "*" else "", it, 0) as ListItem<*> }
    }

    /**
     * Every member does nothing, and handleBack returns false.
     */
    private val navigator = object : PlayerControl {
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
        override fun close() {}
        override fun notifyError(message: String?) {}
        override fun dispatch(newsItem: NewsItem?) {}
        override fun sendEvent(eventName: String?, param: String?) {}
    }

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun aCategoryListShowsItsStoriesFromTheStub() {
        val category = CategoryEntity("First team", CategorySlugEntity(null, "first-team"))
        val viewModel = NewsListViewModel(navigator, ShareViewModel(), CategoryType(category, false), slugCells)
        val cells = viewModel.getState().contentData
        // The empty observer makes the LiveData active, which it must be for cells.value to be
        // filled.
        cells.observeForever { }

        idleUntil { cells.value?.isNotEmpty() == true }
        assertEquals(listOf("story-01", "story-05", "story-09", "visual-story-derby"), cells.value!!.map { it.uniqueId })
    }

    @Test
    fun aSearchListsTheMatchingStoriesWithTheFavouritesMarked() {
        val koin = GlobalContext.get()
        // The story is fetched from the API only and stored as a favourite before the view model
        // is built, so the search already sees it as a favourite.
        val favourite = koin.get<ArticleRepository>().getStory("story-02").withPolicy(FetchPolicy.ONLY_API).blockingFirst().data as StoryEntity
        koin.get<MatchScreenDependencies>().createRequest(favourite).blockingAwait()

        val viewModel = NewsListViewModel(navigator, ShareViewModel(), QueryState("News", "derby"), slugCells)
        val cells = viewModel.getState().contentData
        cells.observeForever { }

        idleUntil { cells.value?.isNotEmpty() == true }
        // Only story-02 carries the star, because only it was made a favourite.
        assertEquals(listOf("story-02*", "visual-story-derby"), cells.value!!.map { it.uniqueId })
    }

    @Test
    fun aStoryKeptFromAListShowsInTheFavouritesList() {
        val story = GlobalContext.get().get<ArticleRepository>().getStory("story-05").withPolicy(FetchPolicy.ONLY_API).blockingFirst().data as StoryEntity
        val favourites = NewsListViewModel(navigator, ShareViewModel(), TitleScreenType("My news"), slugCells)
        val cells = favourites.getState().contentData
        cells.observeForever { }
        // The wait is on non-null rather than non-empty because the favourites list is expected to
        // start empty.
        idleUntil { cells.value != null }
        assertEquals(emptyList<String>(), cells.value!!.map { it.uniqueId })

        // the list's favourite button (StateListener.onChanged) keeps the story
        NewsListViewModel(navigator, ShareViewModel(), QueryState("News", "stadium"), slugCells).onChanged(story, true)
        idleUntil { cells.value?.isNotEmpty() == true }
        assertEquals(listOf("story-05*"), cells.value!!.map { it.uniqueId })
    }
}
