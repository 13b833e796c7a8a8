/*
 * Builds StoryViewModel from a visual story fetched from the API only, idles the main looper until
 * storyUrlData is set, and then checks the header's title and the two resolved page addresses.
 * Only storyUrlData is waited for; headerData is read after that loop.
 */
package news

import android.os.Looper
import app.network.FetchPolicy
import app.network.withPolicy
import app.newsdetails.StoryViewModel
import app.repository.ArticleRepository
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer

/** A visual story's page: StoryViewModel shows its header and resolves the page's web address. */
@RunWith(RobolectricTestRunner::class)
class StoryViewModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun showsTheHeaderAndResolvesTheStoryPage() {
        val story = GlobalContext.get().get<ArticleRepository>().getStory("visual-story-derby")
            .withPolicy(FetchPolicy.ONLY_API).blockingFirst().data as StoryEntity
        val viewModel = StoryViewModel(story)
        // Up to 100 rounds of 50 ms. After a timeout, the !! on storyUrlData below fails the test.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.storyUrlData.value != null) break
            Thread.sleep(50)
        }

        assertEquals("The derby in pictures", viewModel.headerData.value!!.title)
        assertEquals(server.base() + "/en/news/visual-stories/visual-story-derby", viewModel.storyUrlData.value!!.url)
        // The mobile address is the page address with ?appview=true appended.
        assertEquals(server.base() + "/en/news/visual-stories/visual-story-derby?appview=true", viewModel.storyUrlData.value!!.mobileUrl)
    }
}
