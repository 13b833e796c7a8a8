package start

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.matches2.VideoDetailsFragment
import androidx.test.core.app.ApplicationProvider
import app.newsui.SearchFragment
import app.preferences.AppPreferences
import app.section.LandingType
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.club.VideoActivity
import com.jalleria.gallery.details.GalleryDetailsFragment
import com.jalleria.home.HomePagerAdapter
import com.jalleria.home.MainFragment
import com.jalleria.news.deatils.NewsDetailsContainerFragment
import com.jalleria.peltavio.MatchView
import com.jalleria.peltavio.PeltaVioFragment
import com.jalleria.profile.account.AccountFragment
import com.jalleria.videos.details.VideoDetailsFlowFragment
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import session.SessionStore
import start.FromStart.idleUntil
import start.FromStart.start

/**
 * Deep links from a cold start: MainClubActivity opened with the link as its intent's data, as a tapped link
 * opens the app; the splash ends, the menu opens the home flow, and the home page opens the link's screen on the stub's
 * data. The onboarding was shown on an earlier run (AppPreferences.start), but for one test, whose link opens after the
 * onboarding's skip.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DeepLinksFromStartTest {
    @get:Rule val server = FromStart.Server()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri), context, MainClubActivity::class.java)

    private fun open(uri: String) = start(link(uri)).get()

    private fun texts(activity: MainClubActivity) = StartRunner.textsOnScreen(activity.window.decorView)

    /** The screen shown in the main screen's flow (the home flow's current destination). */
    private fun flowScreen(activity: MainClubActivity): Fragment? {
        val main = activity.navHost.childFragmentManager.primaryNavigationFragment as? MainFragment ?: return null
        return main.childFragmentManager.findFragmentById(R.id.nav_host_container)?.childFragmentManager?.primaryNavigationFragment
    }

    /** The home page's pager and the type of its shown page. */
    private fun homePage(activity: MainClubActivity): LandingType? {
        val pager = flowScreen(activity)?.view?.findViewById<ViewPager2>(R.id.viewPager) ?: return null
        return (pager.adapter as? HomePagerAdapter)?.pages?.getOrNull(pager.currentItem)?.landingInfo?.landingType
    }

    /** The flow shows a screen of the type, with the text on it. */
    private fun shows(activity: MainClubActivity, type: Class<*>, text: String) = idleUntil {
        flowScreen(activity)?.takeIf { type.isInstance(it) }?.view?.let { text in StartRunner.textsOnScreen(it) } == true
    }

    @Test
    fun homeOpensTheHomePageWithTheStubsStories() {
        val activity = open("clubapp://home")
        assertTrue(idleUntil { homePage(activity) == LandingType.NEWS && "Jalleria beat Rovers 2-1 at home" in texts(activity) })
    }

    @Test
    fun videosMovesTheHomePageToTheVideosTab() {
        val activity = open("clubapp://videos")
        assertTrue(idleUntil { homePage(activity) == LandingType.VIDEOS })
    }

    @Test
    fun profileOpensTheAccountPage() {
        val activity = open("clubapp://profile")
        assertTrue(idleUntil { activity.navHost.childFragmentManager.primaryNavigationFragment is AccountFragment })
    }

    @Test
    fun aLinkOpensOnceTheFirstRunsOnboardingIsSkipped() {
        // a new process: the main screen has not run its start-up steps (SessionStore's flags are the process's)
        SessionStore::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        val activity = start(link("clubapp://story/story-03"), onboardingShown = false).get()
        activity.window.decorView.findViewById<View>(R.id.onboarding_skip)!!.performClick()
        assertTrue(shows(activity, NewsDetailsContainerFragment::class.java, "Women's side top the table"))
    }

    /** A link that reaches the running app (onNewIntent, as a tapped notification brings it) opens its screen too. */
    @Test
    fun aLinkToTheRunningAppOpensItsScreen() {
        val controller = start(Intent(context, MainClubActivity::class.java).setAction(Intent.ACTION_MAIN))
        controller.newIntent(link("clubapp://videos"))
        assertTrue(idleUntil { homePage(controller.get()) == LandingType.VIDEOS })
        controller.newIntent(Intent(context, MainClubActivity::class.java).putExtra("deeplink", "clubapp://story/story-04"))
        assertTrue(shows(controller.get(), NewsDetailsContainerFragment::class.java, "Academy graduates sign first contracts"))
    }

    @Test
    fun searchOpensTheSearchScreen() {
        val activity = open("clubapp://search")
        assertTrue(idleUntil { flowScreen(activity) is SearchFragment })
    }

    @Test
    fun storyOpensTheStory() {
        val activity = open("clubapp://story/story-02")
        assertTrue(shows(activity, NewsDetailsContainerFragment::class.java, "Training report ahead of the derby"))
    }

    @Test
    fun matchEventOpensTheMatchCentre() {
        val activity = open("clubapp://matchevent/match-m-103")
        assertTrue(idleUntil { (flowScreen(activity) as? PeltaVioFragment)?.view?.findViewById<MatchView>(R.id.match_view)?.match != null })
        val header = flowScreen(activity)!!.requireView().findViewById<MatchView>(R.id.match_view)!!
        assertEquals("m-103", header.match!!.match.id)
        assertTrue(StartRunner.textsOnScreen(header).contains("Jalleria Stadium"))
    }

    @Test
    fun albumOpensTheAlbum() {
        val activity = open("clubapp://album/women-cup-gallery?culture=en-GB")
        assertTrue(shows(activity, GalleryDetailsFragment::class.java, "Women's cup final gallery"))
    }

    /** The video page that the link's VideoActivity (video_nav_graph) puts in its flow. */
    private fun videoPage(link: String): Fragment? {
        val activity = open(link)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        val video = Robolectric.buildActivity(VideoActivity::class.java, started).setup().get()
        val host = video.supportFragmentManager.findFragmentById(R.id.video_nav_host) as NavHostFragment
        var page: Fragment? = null
        idleUntil {
            page = (host.childFragmentManager.primaryNavigationFragment as? VideoDetailsFlowFragment)?.childFragmentManager?.findFragmentById(R.id.content)
            page?.view != null
        }
        return page
    }

    /** The club player's page shows the link's video. */
    @Test
    fun divaVideoOpensTheVideoPage() {
        val page = videoPage("clubapp://divavideo/derby-training") as VideoDetailsFragment
        assertTrue(idleUntil { "Derby training session" in StartRunner.textsOnScreen(page.requireView()) })
    }

    @Test
    fun youtubeVideoOpensTheVideoPage() {
        val page = videoPage("clubapp://youtubevideo/fan-day-vlog")!!
        assertTrue(idleUntil { "Fan day at the training ground" in StartRunner.textsOnScreen(page.requireView()) })
    }
}
