/*
 * Builds the album repository by hand over the stub server and checks what request returns.
 * albums() first fetches the app config through ConfigRepositoryImpl, which uses a MatchApi on an
 * RxJava3 Retrofit, and blocks until it arrives. It wraps that snapshot in a fixed ConfigProvider.
 * It then builds a GalleryService on an RxJava2 Retrofit, along with the album mappers and a
 * UrlBuilder, and hands them to DistributionGalleryRepository. Each test calls request with a
 * page, a size and a slug, and blocks for the result. A known album yields its title, paged photos
 * and sponsor; an unknown slug yields an HTTP error.
 */
package gallery

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.config2.ConfigProvider
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.distribution.photos.DateParser
import app.distribution.photos.UrlBuilder
import app.locale.LocaleManager
import app.localization.LocalizedStrings
import app.mapper.AlbumMapper
import app.mapper.ImageEntityMapper
import app.mapper.SponsorMapper
import app.mapper.TagMapper
import app.preferences.AppPreferences
import com.google.gson.Gson
import com.jalleria.data.features.gallery.service.GalleryService
import net.rentarex.RequestFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer
import wa.DistributionGalleryRepository

/**
 * The album page's data: RequestFactory (wa.DistributionGalleryRepository) reads an album
 * and its photos from the config's albums URL, answered by the stub's content API.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumPageTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

    private fun albums(): RequestFactory {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val vocabulary = LocalizedStrings()
        // The config URL keeps its {lang} placeholder, and the language list is passed as given.
        // The loader, store and mapper share the application context and each get a Gson instance.
        val configRepository = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config",
            Retrofit.Builder().baseUrl(server.base() + "/").addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(MatchApi::class.java),
            ConfigLoader(app, Gson()), ConfigStore(app.getSharedPreferences("config", 0), Gson()), ConfigMapper(app, Gson()),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        // blockingGet waits for the config, so the provider below always returns a loaded
        // snapshot. Every albums() call fetches the config again.
        val config = configRepository.fetchConfig().blockingGet()
        // The provider always returns the same snapshot, so URLs built from it stay the same for
        // the whole repository.
        val configProvider = object : ConfigProvider {
            override fun getSnapshot() = config
        }
        // This is a second Retrofit because GalleryService is served through the RxJava2 call
        // adapter, while MatchApi uses the RxJava3 one.
        val service = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(GalleryService::class.java)
        // One image mapper and one date parser are shared by the album, tag and sponsor mappers.
        val images = ImageEntityMapper()
        val dates = DateParser()
        return DistributionGalleryRepository(
            service, AlbumMapper(images, TagMapper(dates), dates, SponsorMapper(images)),
            UrlBuilder(configProvider, LocaleManager(configRepository, vocabulary)),
        )
    }

    @Test
    fun anAlbumWithItsPhotosAndSponsor() {
        val album = albums().request(0, 20, "derby-gallery", null).blockingGet()

        assertEquals("Derby day gallery", album.title)
        assertEquals(3, album.photos!!.size)
        // The formatted URL resolves to the stub's placeholder under the server's base, whatever
        // format name is asked for.
        assertEquals(server.base() + "/media/placeholder.jpg", album.photos!![0].formatUrl("t_photolist_mobile_2x"))
        assertEquals("Club sponsor", album.sponsor!!.name)
        // The page and its size go to the server as $skip and $limit
        assertEquals(1, albums().request(2, 20, "derby-gallery", null).blockingGet().photos!!.size)
        // With the album's 3 photos, a skip of 2 leaves 1 photo, and a limit of 2 returns 2
        // photos.
        assertEquals(2, albums().request(0, 2, "derby-gallery", null).blockingGet().photos!!.size)
    }

    @Test
    fun anUnknownAlbumIsAnError() {
        // test().await() waits for the single to end, and errors().single() requires exactly one
        // error.
        val error = albums().request(0, 20, "no-such-album", null).test().await().errors().single()
        // Retrofit reports a non-2xx answer as an HttpException, so an unknown slug must come back
        // as code 404.
        assertTrue(error is HttpException && error.code() == 404)
    }
}
