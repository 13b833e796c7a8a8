package video

import app.category.VideoProvider
import app.config2.VideoHighlightsMode
import app.navigation4.FlowViewModel
import app.share.ShareViewModel
import app.videodetails.ui.VideoDetailsViewModel
import app.videos.VideosComponent
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * The YouTube video page's data: VideoDetailsViewModel reads the video from the content API's YouTube
 * videos, its related videos by its tags (topped up with the latest ones), and opens a related video through the
 * videos navigator.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPageTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val opened = mutableListOf<String>()

    private val navigator = object : VideosComponent {
        override fun openPaywallAccess(channelId: String?, canTrigger: Boolean) {}
        override fun openVideoHome() {}
        override fun openSmartHighlights(mode: ArrayList<VideoHighlightsMode>) {}
        override fun openVideoDetails(video: VideoEntity) {
            opened += video.slug
        }
        override fun openVideoActivity(video: VideoEntity) {}
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
    }

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun theVideoWithItsRelatedVideos() {
        val model = VideoDetailsViewModel("fan-day-vlog", VideoProvider.YOUTUBE, navigator, ShareViewModel(), null)
        model.videoLiveData.observeForever { }
        model.carouselLiveData.observeForever { }

        idleUntil { model.carouselLiveData.value != null }
        val video = model.videoLiveData.value!!
        assertEquals("Fan day at the training ground", video.title)
        assertEquals("Videos", video.categoryName)
        assertFalse(video.isFavorite)

        // Its tags (videos, interviews) bring the club's five videos; fewer than ten, so the latest ones come first
        val related = model.carouselLiveData.value!!.items.map { it.entity.slug }
        assertTrue(related.containsAll(listOf("highlights-jalleria-rovers", "coach-press-conference", "derby-full-match")))
        assertFalse(related.contains("fan-day-vlog"))

        model.onStopped(model.carouselLiveData.value!!.items.first().entity)
        assertEquals(listOf(related.first()), opened)
    }
}
