/*
 * Tests the album list's paging and tap handling against a stub server that each test starts and
 * closes. A Koin context is started over the server before each test. After each test the Room
 * database is closed, then Koin is stopped, then the server is closed. The test builds the model
 * with a navigator that records slugs and observes its content so it emits. It then waits for the
 * first page, asks for the next one, and passes one cell's entity to onStopped to check which
 * album gets opened.
 */
package gallery

import app.category.AlbumEntity
import app.category.CategoryEntity
import app.category.CategorySlugEntity
import app.news.ui.AlbumNewsUi
import app.navigation4.FlowViewModel
import app.search.state.CategoryType
import app.share.ShareViewModel
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import news2.NewsCardCell
import news2.NewsItemCell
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

/**
 * The album list: GalleryListViewModel pages the albums of a category (the content API's selection) into
 * album cells, and a tapped album opens its page through the gallery navigator.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumListTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    /**
     * Slugs given to openGalleryDetails, in call order; the final check expects exactly one.
     */
    private val opened = mutableListOf<String>()

    /**
     * Only openGalleryDetails records anything; the other members do nothing, and handleBack
     * reports false.
     */
    private val navigator = object : GalleryDetailsNavigation {
        override fun openGalleryDetails(gallery: AlbumEntity) {
            opened += gallery.slug
        }
        override fun openGalleryOverview(screenType: app.search.state.ScreenType) {}
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
    }

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        // The database comes from the global Koin context, so it has to be closed before stopKoin
        // clears that context.
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    /**
     * Keeps only cells whose data is AlbumNewsUi, and gives an empty list for a null list, so its
     * size can be smaller than the number of cells.
     */
    private fun titles(cells: List<app.list.ListItem<*>>?) = cells.orEmpty().mapNotNull { (it.data as? AlbumNewsUi)?.title }

    @Test
    fun theAlbumsComePageByPageAndATappedOneOpens() {
        val model = GalleryListViewModel(
            CategoryType(CategoryEntity("Galleries", CategorySlugEntity(null, "albums")), true), navigator, ShareViewModel()
        )
        val cells = model.getState().contentData
        // An empty observer keeps the LiveData active so its value gets set while the test polls
        // it.
        cells.observeForever { }

        // The first page holds three albums: the first as a large cell, the others as cards
        idleUntil { cells.value?.size == 3 }
        assertEquals(listOf("Derby day gallery", "Women's cup final gallery", "Winter training camp"), titles(cells.value))
        assertEquals(listOf(NewsItemCell::class, NewsCardCell::class, NewsCardCell::class), cells.value!!.map { it::class })

        // The next page starts after them
        model.loadNextPage()
        // Both sizes are checked because the titles ignore non-album cells; a cell count of 4 also
        // rules out an extra cell of another kind.
        idleUntil { titles(cells.value).size == 4 && cells.value!!.size == 4 }
        assertEquals("Stadium tour", titles(cells.value).last())

        // Cell index 1 is the second album, "Women's cup final gallery", so its entity's slug is
        // the one expected in opened.
        model.onStopped((cells.value!![1].data as AlbumNewsUi).entity)
        assertEquals(listOf("women-cup-gallery"), opened)
    }
}
