/*
 * Checks PhotoModelLoader, the Glide model loader for CoverImageEntity, against the stub server
 * without starting Glide itself. loader() builds the config the same way the album tests do. It
 * then builds a ForgeService-backed DualSourceRepository, a DistributionRepository with a
 * PhotoMapper, and a UrlBuilder. The loader receives these together with Glide's
 * HttpGlideUrlLoader, which downloads the URL the photo resolves to. fetch() calls buildLoadData
 * and loadData directly and captures whichever callback fires. One test expects the placeholder
 * file's bytes; the other expects an error and no stream.
 */
package gallery

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.category.CoverImageEntity
import app.config2.ConfigProvider
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.distribution.photos.DateParser
import app.distribution.photos.DistributionRepository
import app.distribution.photos.UrlBuilder
import app.image.loader.PhotoModelLoader
import app.locale.LocaleManager
import app.localization.LocalizedStrings
import app.mapper.ImageEntityMapper
import app.mapper.PhotoMapper
import app.mapper.TagMapper
import app.preferences.AppPreferences
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.DualSourceRepository
import repository.ForgeService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer
import java.io.InputStream
import java.nio.file.Files

/**
 * Glide's cover images (the gallery list's header): PhotoModelLoader finds the photo of a cover's
 * slug in the content API's photos, then hands its URL to Glide's HTTP loader; both answered by the
 * stub.
 */
@RunWith(RobolectricTestRunner::class)
class CoverImageLoaderTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

    private fun loader(): PhotoModelLoader {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val vocabulary = LocalizedStrings()
        val configRepository = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config",
            Retrofit.Builder().baseUrl(server.base() + "/").addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(MatchApi::class.java),
            ConfigLoader(app, Gson()), ConfigStore(app.getSharedPreferences("config", 0), Gson()), ConfigMapper(app, Gson()),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        // Blocks until the config arrives, so the URL builder has a loaded snapshot before any
        // photo lookup.
        val config = configRepository.fetchConfig().blockingGet()
        val configProvider = object : ConfigProvider {
            override fun getSnapshot() = config
        }
        // Built on the RxJava2 adapter, separate from the RxJava3 Retrofit behind MatchApi.
        val forge = Retrofit.Builder().baseUrl(server.base() + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ForgeService::class.java)
        // One UrlBuilder is shared by the photo repository and the loader, so both build URLs from
        // the same config.
        val urls = UrlBuilder(configProvider, LocaleManager(configRepository, vocabulary))
        val dates = DateParser()
        // The same ForgeService is passed as both sources of DualSourceRepository, so both are
        // answered by the stub.
        val photos = DistributionRepository(DualSourceRepository(forge, forge), PhotoMapper(ImageEntityMapper(), TagMapper(dates), dates), urls)
        return PhotoModelLoader(HttpGlideUrlLoader(), urls, photos)
    }

    /**
     * Returns the stream with no error on success and no stream with the error on failure. It
     * returns both null if no callback ran before loadData returned.
     */
    private fun fetch(cover: CoverImageEntity): Pair<InputStream?, Exception?> {
        var result: Pair<InputStream?, Exception?> = null to null
        // The result is read right after loadData returns, so only a callback made during that
        // call is seen. The 100 by 100 size and the default Options are passed to the loader.
        loader().buildLoadData(cover, 100, 100, Options()).fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<InputStream> {
            override fun onDataReady(data: InputStream?) { result = data to null }
            override fun onLoadFailed(e: Exception) { result = null to e }
        })
        return result
    }

    @Test
    fun aCoverLoadsThePhotoOfItsSlug() {
        val (stream, error) = fetch(CoverImageEntity("albums-cover", "t_header_wide_desktop_2x"))
        // The failure message is the error's text, or empty when there is none, so a failed load
        // shows its cause.
        assertTrue(error?.toString() ?: "", stream != null)
        // Compares against the very file the stub serves as its placeholder; readBytes drains the
        // stream.
        assertArrayEquals(Files.readAllBytes(ClubStubServer.defaultData().resolve("media/placeholder.jpg")), stream!!.readBytes())
    }

    @Test
    fun aCoverWithoutAPhotoFailsTheLoad() {
        val (stream, error) = fetch(CoverImageEntity("no-such-cover", "t_header_wide_desktop_2x"))
        // A slug with no photo must end in onLoadFailed, not in onDataReady with a null stream.
        assertTrue(stream == null && error != null)
    }
}
