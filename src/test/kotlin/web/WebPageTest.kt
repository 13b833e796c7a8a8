/*
 * WebFragment is opened in a bare FragmentActivity through open(), and the tests then drive the
 * fragment's WebView client directly through Robolectric's shadow. The shadow records the last
 * loadUrl and its headers, so no page is fetched. Calling shouldOverrideUrlLoading stands in for a
 * tapped link, and onReceivedHttpAuthRequest stands in for a server's auth challenge. Each test
 * starts Koin on the stub server first, because the fragment and the deep-link state come from
 * that container.
 */
package web

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import com.jalleria.R
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.web.WebFragment
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseBackend
import stubs.ClubStubServer

/**
 * The in-app web page: WebFragment opens its url argument with the app's basic-auth header, and its
 * link rules keep the club site's story links in the app (the deep-link navigator) and hand mail links to a mail app.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = ContentKoin.start(server)

    /**
     * Closes the database before stopKoin, since GlobalContext.get() cannot resolve it once the
     * container is stopped.
     */
    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    /**
     * commitNow attaches the fragment synchronously, so its view and web view exist on return.
     * Idling the main looper then runs any posted work, such as the first loadUrl, before the
     * shadow is read.
     */
    private fun open(url: String): Pair<FragmentActivity, WebView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebFragment().apply { arguments = WebFragment.createArgs(url) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment.webView
    }

    @Test
    fun thePageLoadsItsUrlWithTheBasicAuthHeader() {
        val url = server.base() + "/en/tickets"
        val (_, webView) = open(url)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // Both the header name and its expected value come from string resources, so the check
        // follows any change to either resource.
        assertEquals(app.getString(R.string.url_api_basic_token),
            shadowOf(webView).lastAdditionalHttpHeaders[app.getString(R.string.url_api_basic_header)])
    }

    @Test
    fun aClubStoryLinkOpensInTheAppAndAMailLinkInAMailApp() {
        val (activity, webView) = open(server.base() + "/en/tickets")
        // The shadow hands back the client the fragment installed. Calling it directly simulates a
        // tapped link without any network, and a true answer means the client took over the url.
        val client = shadowOf(webView).webViewClient

        assertTrue(client.shouldOverrideUrlLoading(webView, server.base() + "/en/news/story-01"))
        // The navigation request is read from the same Koin container the fragment was started
        // with; the story's path segment becomes the link's path.
        val link = GlobalContext.get().get<VideoPlayerControls>().item.value as ContentLink
        assertEquals(ContentType.NEWS, link.type)
        assertEquals("story-01", link.path)

        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@club.example"))
        // nextStartedActivity takes the first intent the activity started since it was built.
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals("mailto:info@club.example", sent.dataString)

        // any other page opens in the web view itself
        assertTrue(client.shouldOverrideUrlLoading(webView, server.base() + "/en/shop"))
        // Even here the client answered true, so the shop page reached the web view through the
        // client's own loadUrl.
        assertEquals(server.base() + "/en/shop", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun basicAuthCredentialsGoToTheClubsHostsOnly() {
        val (_, webView) = open(server.base() + "/en/tickets")
        val answers = mutableListOf<String>()
        // Records the answer to each auth request in order, so a single handler can serve both
        // calls.
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String, password: String) { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        val client = shadowOf(webView).webViewClient
        // The first host is under the club's domain and must get proceed. The second contains
        // "membership" but belongs to another domain, and the test expects it to be cancelled.
        client.onReceivedHttpAuthRequest(webView, handler, "membership.jalleria.com", "shop")
        client.onReceivedHttpAuthRequest(webView, handler, "www.membershiprewards.example", "shop")
        assertEquals(listOf("proceed", "cancel"), answers)
    }

    @Test
    fun aSignedInFansContactFormCarriesTheTokenOnTheClubsSiteOnly() {
        // The sign-in goes through the stub server before the page opens, so the fragment finds a
        // signed-in account.
        PurchaseBackend.signInAs(server, "member@example.com", "forza1897")
        val (_, webView) = open(server.base() + "/en/tickets")
        val client = shadowOf(webView).webViewClient

        assertTrue(client.shouldOverrideUrlLoading(webView, server.base() + "/en/contact-form"))
        // On the club's own contact form, the loaded url must carry a non-empty actk query
        // parameter.
        assertTrue(Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("actk")!!.isNotEmpty())

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.org/contact-form"))
        assertEquals("https://www.example.org/contact-form", shadowOf(webView).lastLoadedUrl)
        // A contact form on another host is loaded exactly as given, with no actk parameter added.
        assertNull(Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("actk"))
    }
}
