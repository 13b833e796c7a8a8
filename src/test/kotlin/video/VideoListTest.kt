/*
 * Each test builds a VideoListViewModel on this file's navigator with a screen state (a category
 * or a search query), keeps its contentData observed forever and calls refresh(true). It then
 * polls idleUntil on the main looper until every cell holds a VideoNewsUi. Koin is started on the
 * stub server before each test and torn down after it, in the order noted in stop().
 */
package video

import app.category.CategoryEntity
import app.category.CategorySlugEntity
import app.config2.VideoHighlightsMode
import app.navigation4.FlowViewModel
import app.news.ui.VideoNewsUi
import app.search.state.CategoryType
import app.search.state.QueryState
import app.share.ShareViewModel
import app.video.list.VideoListViewModel
import app.videos.VideosComponent
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * The video list's rules: VideoListUiMapper's phone layout (every third video large), and a search's list
 * marking the videos the user saved.
 */
@RunWith(RobolectricTestRunner::class)
class VideoListTest {
    /**
     * A new stub server on its default data for each test instance; ContentKoin.start receives it
     * before each test, and stop() closes it after the Koin container.
     */
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = RuntimeEnvironment.getApplication()

    /**
     * These tests never check navigation, so every callback is empty and handleBack answers false.
     */
    private val navigator = object : VideosComponent {
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
        override fun openPaywallAccess(channelId: String?, canTrigger: Boolean) {}
        override fun openVideoHome() {}
        override fun openSmartHighlights(mode: ArrayList<VideoHighlightsMode>) {}
        override fun openVideoDetails(video: VideoEntity) {}
        override fun openVideoActivity(video: VideoEntity) {}
    }

    @Before
    fun start() = ContentKoin.start(server)

    /**
     * The database must be fetched and closed before stopKoin, because after stopKoin
     * GlobalContext.get() has no container left to resolve it from.
     */
    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun aPhoneListsEveryThirdVideoLarge() {
        val category = CategoryEntity("Highlights", CategorySlugEntity(null, "highlights"))
        val model = VideoListViewModel(navigator, ShareViewModel(), CategoryType(category, false))
        // A LiveData with no active observer need not compute or push its value, so the empty
        // observeForever keeps contentData live for the polling that follows.
        val cells = model.getState().contentData
        cells.observeForever { }
        model.refresh(true)
        // Waits until the list is non-empty and holds only video cells, so any cell that is not a
        // VideoNewsUi keeps it waiting; the == true turns a still-null value into false.
        idleUntil { cells.value?.let { it.isNotEmpty() && it.all { cell -> cell.item is VideoNewsUi } } == true }

        // the stub's three videos tagged "highlights": the first large, the next two small
        assertEquals(listOf("VideoListLargeAdapter", "VideoListAdapter", "VideoListAdapter"),
            cells.value!!.map { it.javaClass.simpleName })
    }

    @Test
    fun aSearchsListMarksTheVideosTheUserSaved() {
        val model = VideoListViewModel(navigator, ShareViewModel(), QueryState("Highlights", "highlights"))
        val cells = model.getState().contentData
        cells.observeForever { }
        model.refresh(true)
        idleUntil { cells.value?.let { it.isNotEmpty() && it.all { cell -> cell.item is VideoNewsUi } } == true }
        // The size check in the next line comes before found[1] is used, so the second video
        // exists when it is saved.
        val found = cells.value!!.map { it.item as VideoNewsUi }
        assertTrue(found.size > 1 && found.none { it.isFavorite })

        // the cell's favourite saves the video; the list marks it, and only it
        model.onChanged(found[1].entity, true)
        // Polls until some cell is marked; the next assertion then requires that exactly the one
        // saved slug is marked.
        idleUntil { cells.value!!.any { (it.item as VideoNewsUi).isFavorite } }
        assertEquals(listOf(found[1].entity.slug),
            cells.value!!.map { it.item as VideoNewsUi }.filter { it.isFavorite }.map { it.entity.slug })
    }
}
