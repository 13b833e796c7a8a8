package search

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.MatchApi
import api.ConfigRepositoryImpl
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
import app.mapper.StoryMapper
import app.mapper.TagMapper
import app.mapper.VideoMapper
import app.model4.ContentItem
import app.preferences.AppPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jalleria.data.deserialize.ContentItemDeserialize
import com.jalleria.data.features.search.service.SearchApiService
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import mapping.ContentMapper
import org.junit.After
import org.junit.Assert.assertEquals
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
import search.data.SearchApiUrlBuilder
import search.data.SearchRepositoryImpl
import stubs.ClubStubServer

/** Search (issue 6) through SearchRepositoryImpl and the config's search URLs, answered by the stub's content API. */
@RunWith(RobolectricTestRunner::class)
class SearchRepositoryTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

    private fun repository(): SearchRepositoryImpl {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val vocabulary = LocalizedStrings()
        val configRepository = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config",
            Retrofit.Builder().baseUrl(server.base() + "/").addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(MatchApi::class.java),
            ConfigLoader(app, Gson()), ConfigStore(app.getSharedPreferences("config", 0), Gson()), ConfigMapper(app, Gson()),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        val config = configRepository.fetchConfig().blockingGet()
        val configProvider = object : ConfigProvider {
            override fun getSnapshot() = config
        }
        // The content client as the app's Koin modules build it: the ContentItem deserializer, RxJava 2 calls
        val retrofit = Retrofit.Builder().baseUrl(app.getString(com.jalleria.R.string.content_base_url))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(ContentItem::class.java, ContentItemDeserialize()).create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        val forge = retrofit.newBuilder().baseUrl(server.base() + "/").build().create(ForgeService::class.java)
        val images = ImageEntityMapper()
        val dates = DateParser()
        val tags = TagMapper(dates)
        val stories = StoryMapper(images, tags, dates)
        val videos = VideoMapper(images, tags, dates, configProvider, SponsorMapper(images))
        val albums = AlbumMapper(images, tags, dates, SponsorMapper(images))
        return SearchRepositoryImpl(
            retrofit.newBuilder().baseUrl(server.base() + "/").build().create(SearchApiService::class.java),
            ContentMapper(stories, videos, albums), stories, videos, albums, SearchApiUrlBuilder(configProvider),
            UrlBuilder(configProvider, LocaleManager(configRepository, vocabulary)), DualSourceRepository(forge, forge),
            configProvider, vocabulary,
        )
    }

    @Test
    fun findsTheStubsStoriesVideosAndAlbums() {
        val repository = repository()

        val stories = repository.searchStories(30, "derby").blockingGet()
        assertEquals(listOf("story-02", "visual-story-derby"), stories.map { it.slug })
        assertEquals("Training report ahead of the derby", (stories[0] as StoryEntity).title)
        assertEquals(listOf("derby-training"), repository.searchVideos(30, "derby").blockingGet().map { it.slug })
        // Mixed results: the stories, then the albums
        assertEquals(listOf("story-02", "visual-story-derby", "derby-gallery"), repository.searchMixed(30, "Derby").blockingGet().map { it.slug })
        // The limit goes to the server as $limit
        assertEquals(1, repository.searchStories(1, "derby").blockingGet().size)
    }

    @Test
    fun aQueryWithoutHitsIsEmptyAndTheLandingPageComesFromItsSelection() {
        val repository = repository()

        assertTrue(repository.search("zzz-no-such-words").blockingGet().isEmpty())
        assertTrue(repository.searchStories(30, "").blockingGet().isEmpty())
        // Before a query, the screen lists the search landing page's entries
        val landing = repository.searchLandingPage().api.blockingGet()
        assertEquals(listOf("search-news", "search-videos"), landing.map { it.slug })
        assertEquals(listOf("news", "videos"), landing.map { it.url })
    }
}
