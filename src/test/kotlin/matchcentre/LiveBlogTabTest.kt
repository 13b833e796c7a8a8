package matchcentre

import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import app.livematch.LiveMatchFragment
import app.livematch.MatchArgumentsInitializer
import com.google.gson.Gson
import com.jalleria.R
import com.jalleria.data.database.AppRoomDatabase
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer
import account2.SessionInfo
import app.account.data.AccountLiveData
import app.config2.ConfigProvider
import app.navigation4.FlowViewModel
import app.webnav.WebNavigator
import androidx.navigation.fragment.NavHostFragment

/**
 * The match centre's live tab: LiveMatchFragment, with the arguments the match centre's pager gives it
 * (MatchArgumentsInitializer), opens the match's live blog with the app's API header; its link rules send the
 * club site's story links to the deep-link navigator and other sites' links out of the app.
 */
@RunWith(RobolectricTestRunner::class)
class LiveBlogTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    private fun open(liveUrl: String): Pair<FragmentActivity, WebView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LiveMatchFragment().apply {
            arguments = Bundle().also(MatchArgumentsInitializer("juve-inter-2026", "Serie A", liveUrl))
        }
        // the tab stands in the app's navigation host, whose flow its in-app links navigate
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.childFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment.webView
    }

    @Test
    fun theLiveTabLoadsTheMatchLiveBlogWithTheApiHeader() {
        val url = server.base() + "/en/matches/juve-inter-2026/live"
        val (_, webView) = open(url)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(app.getString(R.string.http_header_api_version),
            shadowOf(webView).lastAdditionalHttpHeaders[app.getString(R.string.http_header_api_name)])
    }

    /** The navigator the tab's in-app links go through, recording what it is asked. */
    private class Recorder : WebNavigator {
        val opened = mutableListOf<String>()
        var logins = 0
        override fun attach(fragmentHolder: FlowViewModel) {}
        override fun handleBack() = false
        override fun openUrl(url: String) { opened += url }
        override fun openLogin() { logins++ }
    }

    @Test
    fun anMvpVoteWaitsForSignInAndTheClubsOwnPagesStayInTheApp() {
        val navigator = Recorder()
        var signedIn = false
        val account = AccountLiveData(app.getSharedPreferences("account-test", 0), Gson())
        val session = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionInfo::class.java)) { _, method, _ ->
            when (method.name) {
                "isMuted" -> signedIn
                "getScheduler" -> account
                else -> throw UnsupportedOperationException(method.name)
            }
        } as SessionInfo
        loadKoinModules(module {
            single<WebNavigator>(override = true) { navigator }
            single(override = true) { session }
        })
        val (_, webView) = open(server.base() + "/en/matches/juve-inter-2026/live")
        val client = shadowOf(webView).webViewClient

        // signed out, a vote opens the sign-in and keeps the vote's page for afterwards
        val vote = "https://vote.partner.example/MVP/juve-inter-2026"
        assertTrue(client.shouldOverrideUrlLoading(webView, vote))
        assertEquals(1, navigator.logins)
        assertEquals(emptyList<String>(), navigator.opened)
        // once the session changes to signed in, the vote's page opens, once
        signedIn = true
        account.value = null
        shadowOf(Looper.getMainLooper()).idle()
        account.value = null
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(vote), navigator.opened)

        // a page of the club's sign-in site opens in the app's web page
        val own = GlobalContext.get().get<ConfigProvider>().getSnapshot().internalAltUrl + "/profile"
        assertTrue(client.shouldOverrideUrlLoading(webView, own))
        assertEquals(listOf(vote, own), navigator.opened)
    }

    @Test
    fun aClubStoryLinkOpensInTheAppAndAnotherSiteOutsideIt() {
        val (activity, webView) = open(server.base() + "/en/matches/juve-inter-2026/live")
        val client = shadowOf(webView).webViewClient

        assertTrue(client.shouldOverrideUrlLoading(webView, server.base() + "/en/news/story-01"))
        val link = GlobalContext.get().get<VideoPlayerControls>().item.value as ContentLink
        assertEquals(ContentType.NEWS, link.type)
        assertEquals("story-01", link.path)

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://tickets.partner.example/match"))
        val sent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        assertTrue(sent.dataString!!.startsWith("https://tickets.partner.example/match"))
        // the web view itself follows no link
        assertEquals(server.base() + "/en/matches/juve-inter-2026/live", shadowOf(webView).lastLoadedUrl)
    }
}
