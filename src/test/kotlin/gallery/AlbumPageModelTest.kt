package gallery

import app.clicks.GalleryItem
import app.clicks.PhotoListViewModel
import app.di10.ServiceModule
import app.list.ListItem
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * The album page's model: PhotoListViewModel, as the album page's factory builds it from the album's slug,
 * shows the album's title and its photos in rows of up to three.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumPageModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() {
        ContentKoin.start(server)
        // the album service (RequestFactory over GalleryService), as KoinSetup loads it
        loadKoinModules(ServiceModule.module)
    }

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun theAlbumsHeaderAndPhotoRows() {
        val model = PhotoListViewModel("training-camp-gallery", null)
        val rows = model.getState().contentData
        rows.observeForever { }
        model.headerLiveData.observeForever { }

        idleUntil { rows.value != null }
        assertEquals("Winter training camp", model.headerLiveData.value!!.title)
        // Four photos: a full row of three, then a row with the fourth alone
        val items = rows.value!!.map { (it as ListItem<*>).data as GalleryItem }
        assertEquals(2, items.size)
        assertEquals(null, items[1].second)
        // The whole album came in one page, so the header's collapse asks for no more
        assertFalse(model.hasMore())

    }
}
