/*
 * Shares a story, an album and a video, each through its own ShareViewModel, and reads the
 * MediaInfo that appears on shareEvents. As the assertions show, name holds the story's title, url
 * holds the share message and description holds the web link under the stub's base address. A
 * fresh view model per item keeps an earlier event from satisfying the next poll.
 */
package news

import android.os.Looper
import app.errors3.MediaInfo
import app.network.FetchPolicy
import app.network.withPolicy
import app.repository.ArticleRepository
import app.share.ShareViewModel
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

/** Share: a story's, an album's and a video's web link, resolved by the stub's link rules, as the share event. */
@RunWith(RobolectricTestRunner::class)
class ShareViewModelTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round. It
     * returns null on timeout, so the caller's !! fails the test.
     */
    private fun shared(viewModel: ShareViewModel): MediaInfo? {
        // The link is resolved off the main thread and answered on it
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.shareEvents.value?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun sharesAStoryAnAlbumAndAVideoLink() {
        val content = GlobalContext.get().get<ArticleRepository>()
        val story = content.getStory("story-02").withPolicy(FetchPolicy.ONLY_API).blockingFirst().data
        val viewModel = ShareViewModel()

        viewModel.share(story)
        val info = shared(viewModel)!!
        assertEquals("Training report ahead of the derby", info.name)
        // For the story the message is just "News"; for the video it is the vocabulary text, a
        // line break, then "Videos".
        assertEquals("News", info.url)
        assertEquals(server.base() + "/en/news/story-02", info.description)

        // The first album of the first page of "albums" is the one the stub links as
        // derby-gallery.
        val album = content.getAlbums(0, null, "albums").withPolicy(FetchPolicy.ONLY_API).blockingFirst().data.first()
        val albums = ShareViewModel()
        albums.share(album)
        assertEquals(server.base() + "/en/gallery/derby-gallery", shared(albums)!!.description)

        val video = content.getVideos(0, 1).withPolicy(FetchPolicy.ONLY_API).blockingFirst().data.first()
        val videos = ShareViewModel()
        videos.share(video)
        val videoInfo = shared(videos)!!
        assertEquals(server.base() + "/en/videos/highlights-jalleria-rovers", videoInfo.description)
        // The message: the vocabulary's video share text, then the first tag
        assertEquals(GlobalContext.get().get<translation.model.Vocabulary>().lookup("jcom_videoShareMessage").standardText + "\nVideos", videoInfo.url)
    }
}
