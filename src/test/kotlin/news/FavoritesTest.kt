/*
 * Exercises the favourites store that Koin returns for MatchScreenDependencies, backed by the
 * app's Room tables, with content from the stub server. The test adds one story and one video
 * fetched straight from the API. It then reads the stories stream (uiEvents), the videos stream
 * (uiState) and the merged stream (repository), and finally removes the story.
 */
package news

import app.category.NewsItem
import app.network.FetchPolicy
import app.network.withPolicy
import app.repository.ArticleRepository
import app.viewmodel3.MatchScreenDependencies
import com.jalleria.core.repositories.distribution.entities.StoryEntity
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
import stubs.ClubStubServer

/** Favourites: stub stories and videos kept in the Room tables through FavoritesRepository, as Koin binds it. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        // The database comes from the container, so it must be closed before stopKoin; after that,
        // GlobalContext.get() has no container to give.
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun aStoryAndAVideoAreKeptListedAndRemoved() {
        val content = GlobalContext.get().get<ArticleRepository>()
        val favorites = GlobalContext.get().get<MatchScreenDependencies>()
        // ONLY_API sends the request to the stub rather than to stored data, and blockingFirst
        // takes the first emission.
        val story = content.getStory("story-03").withPolicy(FetchPolicy.ONLY_API).blockingFirst().data
        val video = content.getVideos(0, 1).withPolicy(FetchPolicy.ONLY_API).blockingFirst().data.first()

        // createRequest adds an item as a favourite, and blockingAwait waits for the write to
        // finish.
        favorites.createRequest(story).blockingAwait()
        favorites.createRequest(video).blockingAwait()

        // Every emitted item is cast to StoryEntity, so a non-story item in this stream would
        // throw.
        val stories = favorites.uiEvents.blockingFirst().map { it as StoryEntity }
        assertEquals(listOf("story-03"), stories.map { it.slug })
        assertEquals("Women's side top the table", stories[0].title)
        assertTrue(stories[0].isFavorite)
        // The videos stream holds the one stored video.
        val videos = favorites.uiState.blockingFirst()
        assertEquals(listOf("highlights-jalleria-rovers"), videos.map { it.slug })
        assertTrue(videos[0].isFavorite)
        // The merged list: the videos, then the stories
        assertEquals(listOf("highlights-jalleria-rovers", "story-03"), favorites.repository.blockingFirst().map { (it as NewsItem).slug })

        // createSession removes the story. Afterwards the story list is empty while the video
        // stays.
        favorites.createSession(story).blockingAwait()
        assertTrue(favorites.uiEvents.blockingFirst().isEmpty())
        assertEquals(1, favorites.uiState.blockingFirst().size)
    }
}
