/*
 * Resolves ArticleRepository from the Koin container that ContentKoin starts on a fresh stub
 * server for each test. It then checks story paging by tag, a single story, videos, promos and
 * story links. Every call is made with FetchPolicy.ONLY_API, and blockingFirst takes the first
 * emission of each result.
 */
package content

import app.category.CategorySlugEntity
import app.network.FetchPolicy
import app.network.withPolicy
import app.repository.ArticleRepository
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.ClubStubServer

/** The content layer (ArticleRepository as app.di10's module binds it) against the stub's content API. */
@RunWith(RobolectricTestRunner::class)
class ArticleRepositoryTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own stub server,
     * which stop closes.
     */
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private lateinit var repository: ArticleRepository

    @Before
    fun start() {
        ContentKoin.start(server)
        // The repository can only be resolved once ContentKoin has started the container.
        repository = GlobalContext.get().get()
    }

    @After
    fun stop() {
        // Stopping the global container lets the next test's ContentKoin.start begin on its own
        // server.
        stopKoin()
        server.close()
    }

    @Test
    fun pagesStoriesByTagAndOpensOne() {
        val women = CategorySlugEntity(null, "women")
        val first = repository.getStories(0, 2, women).withPolicy(FetchPolicy.ONLY_API).blockingFirst()
        assertEquals(listOf("story-02", "story-06"), first.data.map { it.slug })
        // The second call, with 2 as its first argument, returns only story-10. So the women tag
        // covers three stories across the two calls.
        val next = repository.getStories(2, 2, women).withPolicy(FetchPolicy.ONLY_API).blockingFirst()
        assertEquals(listOf("story-10"), next.data.map { it.slug })

        val story = repository.getStory("story-01").withPolicy(FetchPolicy.ONLY_API).blockingFirst().data as StoryEntity
        assertEquals("Jalleria beat Rovers 2-1 at home", story.title)
        assertEquals(listOf("news", "first-team"), story.tags.map { it.slug })
    }

    @Test
    fun videosPromosAndStoryLinks() {
        val videos = repository.getVideos(0, 10).withPolicy(FetchPolicy.ONLY_API).blockingFirst().data
        assertEquals("vid-100", (videos[0] as VideoEntity).id)
        // The duration is compared through VideoDuration's equals with a value built from 240.
        assertEquals(media.VideoDuration(240), videos[0].videoDuration)

        val onboarding = repository.getPromos("club-onboarding").withPolicy(FetchPolicy.ONLY_API).blockingFirst().data
        assertEquals(listOf("Sign in", "Notifications", "Location"), onboarding.map { it.title })

        val link = repository.getStoryDetail("story", "story-01", null).withPolicy(FetchPolicy.ONLY_API).blockingFirst().data
        assertEquals(server.base() + "/en/news/story-01", link.url)
        // mobileUrl is the same link as url with "?appview=true" appended.
        assertEquals(server.base() + "/en/news/story-01?appview=true", link.mobileUrl)
    }
}
