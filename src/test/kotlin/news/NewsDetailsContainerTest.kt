/*
 * Adds NewsDetailsContainerFragment, with a story slug as its argument, to a bare FragmentActivity
 * and polls until the fragment's child in R.id.container has a view. An article opens as
 * NewsDetailsFragment, which loads the story's web page; a visual story opens as StoryFragment.
 * tap() drives the article web view's WebViewClient directly to check where links go: club stories
 * go through the deep-link item held by VideoPlayerControls, and documents go to an ACTION_VIEW
 * intent.
 */
package news

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import app.newsdetails.NewsDetailsFragment
import app.newsdetails.StoryFragment
import com.jalleria.R
import com.jalleria.news.deatils.NewsDetailsContainerFragment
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
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * A story opened by its slug (the story/news deep links, MainNavigator.openNewsStory): NewsDetailsContainerFragment
 * loads it from the stub and shows an article's page, or the story pager for a visual story.
 */
@RunWith(RobolectricTestRunner::class)
class NewsDetailsContainerTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    private fun open(slug: String): NewsDetailsContainerFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // "story_slug" is the argument key the container reads the slug from.
        val fragment = NewsDetailsContainerFragment().apply { arguments = Bundle().apply { putString("story_slug", slug) } }
        // commitNow attaches the fragment synchronously, so polling can start immediately.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Polls at most 100 times, idling the main looper and then sleeping 50 ms (about five
        // seconds in all). If the child never appears, the fragment is still returned so the
        // assertions report the failure.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.childFragmentManager.findFragmentById(R.id.container)?.view != null) break
            Thread.sleep(50)
        }
        return fragment
    }

    @Test
    fun anArticleOpensItsPage() {
        val page = open("story-01").childFragmentManager.findFragmentById(R.id.container)
        assertTrue(page is NewsDetailsFragment)
        val webView = shadowOf((page as NewsDetailsFragment).binding.videoView)
        idleUntil { webView.lastLoadedUrl != null }
        // The page URL is the stub's base plus the "en" story path, with appview=true.
        assertEquals(server.base() + "/en/news/story-01?appview=true", webView.lastLoadedUrl)
    }

    @Test
    fun aVisualStoryOpensTheStoryPage() {
        val page = open("visual-story-derby").childFragmentManager.findFragmentById(R.id.container)
        assertTrue(page is StoryFragment)
    }

    /**
     * Calls the web view's WebViewClient with a main-frame GET that has a user gesture, is not a
     * redirect and has no headers. The Boolean result says whether the client took the link
     * instead of the web view loading it.
     */
    private fun tap(webView: WebView, url: String) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun anArticlesLinksFollowTheAppsRules() {
        val page = open("story-01").childFragmentManager.findFragmentById(R.id.container) as NewsDetailsFragment
        val webView = page.binding.videoView
        // a story on the club site opens in the app, through the deep-link navigator
        assertTrue(tap(webView, server.base() + "/en/news/story-02"))
        // The club-site link ends up as the current item of the container's VideoPlayerControls.
        val link = GlobalContext.get().get<VideoPlayerControls>().item.value as ContentLink
        assertEquals(ContentType.NEWS, link.type)
        assertEquals("story-02", link.path)
        // a document goes to the device's viewer
        assertTrue(tap(webView, "https://files.example.org/report.pdf"))
        // Robolectric records every started activity; nextStartedActivity returns the document's
        // intent.
        val started = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://files.example.org/report.pdf", started.dataString)
    }
}
