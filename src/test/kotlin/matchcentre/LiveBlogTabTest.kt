package matchcentre

import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsTracker
import app.config5.ConfigStore
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import app.di10.SecondaryModules
import app.di5.AppModules
import app.livematch.LiveMatchFragment
import app.livematch.MatchArgumentsInitializer
import app.navigation3.AccountService
import app.preferences.AppPreferences
import app.settings.SettingsStore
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

/**
 * The match centre's live tab (issue 11): LiveMatchFragment, with the arguments the match centre's pager gives it
 * (MatchArgumentsInitializer), opens the match's live blog with the app's API header; its link rules send the
 * club site's story links to the deep-link navigator and other sites' links out of the app.
 */
@RunWith(RobolectricTestRunner::class)
class LiveBlogTabTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        ContentKoin.start(server)
        loadKoinModules(listOf(AppModules.modules, SecondaryModules.secondaryModule, module {
            single { ConfigStore(app.getSharedPreferences("config", 0), Gson()) }
            single<SettingsStore> { AppPreferences(app) }
            single<AccountService> { AnalyticsTracker(get()) }
        }))
    }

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
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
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
