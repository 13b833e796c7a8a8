/*
 * Constructs StoryLoader with a slug and two nulls and makes no further call, so construction
 * alone starts the load. settle waits until the scene leaves LOADING. A known slug ends in CONTENT
 * with the StoryEntity as content data; an unknown slug ends in ERROR.
 */
package news

import android.os.Looper
import app.home.base.ContentScreenState
import app.newsdetails.StoryLoader
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer

/** A story opens: the news details' StoryLoader fetches it by slug from the stub's content API. */
@RunWith(RobolectricTestRunner::class)
class StoryLoaderTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /**
     * Gives up silently after 100 rounds of 50 ms, so a load that never finishes shows up as the
     * scene assertion failing with LOADING.
     */
    private fun <T> settle(state: ContentScreenState<T>) {
        // The load runs on the background scheduler and answers on the main thread
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (state.scene.value != ContentScreenState.Scene.LOADING) return
            Thread.sleep(50)
        }
    }

    @Test
    fun opensAStoryBySlug() {
        val loader = StoryLoader("visual-story-derby", null, null)
        settle(loader.contentState)

        assertEquals(ContentScreenState.Scene.CONTENT, loader.contentState.scene.value)
        val story = loader.contentState.contentData.value as StoryEntity
        assertEquals("The derby in pictures", story.title)
        // The entity code tells this visual story apart from a plain news story.
        assertEquals("visualstory", story.entityCode)
    }

    @Test
    fun anUnknownSlugShowsTheError() {
        val loader = StoryLoader("no-such-story", null, null)
        settle(loader.contentState)

        assertEquals(ContentScreenState.Scene.ERROR, loader.contentState.scene.value)
    }
}
