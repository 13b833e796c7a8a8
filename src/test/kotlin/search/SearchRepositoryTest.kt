package search

import com.jalleria.core.repositories.distribution.entities.StoryEntity
import content.ContentKoin
import domain.SearchRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.ClubStubServer

/**
 * Search through SearchRepositoryImpl as app.di10's DataModuleHolder binds it, on the config's
 * search URLs, answered by the stub's content API.
 */
@RunWith(RobolectricTestRunner::class)
class SearchRepositoryTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private lateinit var repository: SearchRepository

    @Before
    fun start() {
        ContentKoin.start(server)
        repository = GlobalContext.get().get()
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun findsTheStubsStoriesVideosAndAlbums() {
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
        assertTrue(repository.search("zzz-no-such-words").blockingGet().isEmpty())
        assertTrue(repository.searchStories(30, "").blockingGet().isEmpty())
        // Before a query, the screen lists the search landing page's entries
        val landing = repository.searchLandingPage().api.blockingGet()
        assertEquals(listOf("search-news", "search-videos", "search-team"), landing.map { it.slug })
        assertEquals(listOf("news", "videos", ""), landing.map { it.url })
    }
}
