/*
 * open fetches a story from the API only, passes it as the "story" argument to a StoryFragment
 * added to a plain activity, and polls until the WebView's shadow records a loaded URL. One test
 * checks that URL. The other hands the WebViewClient a club-site story link and expects it to be
 * taken over and published as a ContentLink on VideoPlayerControls' item.
 */
package news

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import app.network.FetchPolicy
import app.network.withPolicy
import app.newsdetails.StoryFragment
import app.repository.ArticleRepository
import com.jalleria.R
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer

/** A story's page: StoryFragment opens the story's web page from the stub and keeps the site's links in the app. */
@RunWith(RobolectricTestRunner::class)
class StoryPageTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun open(slug: String): StoryFragment {
        val story = GlobalContext.get().get<ArticleRepository>().getStory(slug)
            .withPolicy(FetchPolicy.ONLY_API).blockingFirst().data as StoryEntity
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = StoryFragment().apply { arguments = Bundle().apply { putSerializable("story", story) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Up to 100 rounds of 50 ms. The loop ends early once a URL has been loaded, and otherwise
        // returns the fragment with none loaded.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(fragment.viewBinding!!.webView).lastLoadedUrl != null) break
            Thread.sleep(50)
        }
        return fragment
    }

    @Test
    fun opensTheStoryPage() {
        val fragment = open("visual-story-derby")
        // A visual story's page lives under /en/news/visual-stories/, not /en/news/ like the link
        // in the next test.
        assertEquals(server.base() + "/en/news/visual-stories/visual-story-derby", shadowOf(fragment.viewBinding!!.webView).lastLoadedUrl)
    }

    @Test
    fun aStoryLinkOnTheClubSiteOpensInTheApp() {
        val fragment = open("visual-story-derby")
        val webView = fragment.viewBinding!!.webView
        val url = server.base() + "/en/news/story-01"
        // The request is built by hand because the test calls the client directly. It is a GET on
        // the main frame with a gesture, as a user's tap would make.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the WebView does not load the link itself; the app handles it instead.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView as WebView, request))
        // The intercepted link is published through the container's VideoPlayerControls, typed as
        // news and with the slug as its path.
        val link = GlobalContext.get().get<VideoPlayerControls>().item.value as ContentLink
        assertEquals(ContentType.NEWS, link.type)
        assertEquals("story-01", link.path)
    }
}
