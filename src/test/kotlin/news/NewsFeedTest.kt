/*
 * Builds a NewsFeedPresenter for the "first-team" category from container pieces. A test mapper
 * turns each story into a LayoutCell keyed by its slug, and a click listener does nothing. Results
 * come through the main-thread scheduler, so the test polls the looper. Two calls to loadNextPage
 * check the first page and then that the list ends.
 */
package news

import account2.SessionInfo
import app.category.CategorySlugEntity
import app.category.NewsItem
import app.feed.mapper.StateListener
import app.home.feed.NewsFeedPresenter
import app.list.ListItem
import app.news.mapping.NewsListMapper
import app.repository.ArticleRepository
import app.viewmodel3.MatchScreenDependencies
import cells.LayoutCell
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import io.reactivex.android.schedulers.AndroidSchedulers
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

/** A category's news list: NewsFeedPresenter pages the stories tagged with the category through the content API. */
@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    /** The list's cells as slugs (the screen's own cells: NewsListScreenTest). */
    private val slugCells = object : NewsListMapper {
        // Each cell's uniqueId is its story's slug, which lets the assertions compare cell ids
        // with slugs.
        override fun mapToItems(newsList: List<NewsItem>, newsClickListener: StateListener, userAccessRights: app.user.UserStatus) =
            newsList.map { LayoutCell(it.slug, it, 0) as ListItem<*> }
    }

    /**
     * Clicks are not exercised, so every callback is empty.
     */
    private val clicks = object : StateListener {
        override fun onStarted(practice: NewsItem) {}
        override fun onChanged(practice: NewsItem, state: Boolean) {}
        override fun onStopped(practice: NewsItem) {}
    }

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        // The Room database comes from the container, so it is closed before stopKoin removes that
        // container.
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun aCategoryListPagesItsTaggedStories() {
        val koin = GlobalContext.get()
        val feed = NewsFeedPresenter(
            koin.get<MatchScreenDependencies>(), CategorySlugEntity(null, "first-team"), clicks, koin.get<ArticleRepository>(),
            koin.get<SessionInfo>(), AndroidSchedulers.mainThread(), slugCells,
        )
        val cells = feed.feedState.contentData
        // Gives the LiveData an active observer for the rest of the test.
        cells.observeForever { }

        feed.loadNextPage()
        // Waits until the first page arrives; a null or empty list keeps the loop waiting.
        idleUntil { cells.value?.isNotEmpty() == true }
        // Four stories, in the order the stub returns them, are tagged with the category.
        val firstTeam = listOf("story-01", "story-05", "story-09", "visual-story-derby")
        assertEquals(firstTeam, cells.value!!.map { it.uniqueId })

        // The next page starts after the four stories loaded ($skip=4) and is empty: the list ends there
        feed.loadNextPage()
        // Waits until the loader cell is gone. A null value compares unequal to false, so it keeps
        // the wait going.
        idleUntil { cells.value?.any { it.uniqueId == "loader_cell_id" } == false }
        // The list is unchanged, so the empty second page added nothing.
        assertEquals(firstTeam, cells.value!!.map { it.uniqueId })
    }
}
