package gallery

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.category.CoverImageEntity
import com.bumptech.glide.Glide
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer

/**
 * Glide's app module: Glide finds JuventusGlideModule through the GeneratedAppGlideModuleImpl that its
 * annotation processor wrote, and loads a cover (the album list's header) with the module's cover loader, from the
 * stub's photos.
 */
@RunWith(RobolectricTestRunner::class)
class GlideModuleTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        // Glide is one per process: a Glide another test started holds the loaders it built over that test's server
        Glide.tearDown()
        ContentKoin.start(server)
    }

    @After
    fun stop() {
        Glide.tearDown()
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun aCoverLoadsThroughTheAppsModule() {
        val load = Glide.with(app).downloadOnly().load(CoverImageEntity("albums-cover", "t_header_wide_desktop_2x")).submit()
        for (i in 0 until 200) {
            if (load.isDone) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(load.isDone)
        assertArrayEquals(Files.readAllBytes(ClubStubServer.defaultData().resolve("media/placeholder.jpg")), load.get().readBytes())
    }
}
