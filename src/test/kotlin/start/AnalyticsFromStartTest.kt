package start

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsTrackerTest.FirebaseCollector
import analytics.AppEventsTest.EventsCollector
import androidx.test.core.app.ApplicationProvider
import app.newsui.SearchFragment
import app.preferences.AppPreferences
import com.facebook.appevents.AppEventsConstants
import com.jalleria.club.MainClubActivity
import com.jalleria.home.settings.SettingsFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.jalleria.club.VideoActivity
import ui.binding.SearchFragmentBinding
import com.jalleria.R
import com.jalleria.home.MainFragment
import com.jalleria.home.news.view.NewsCategoryLargeView
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.FromStart.all
import start.FromStart.idleUntil
import start.FromStart.views

/**
 * Analytics from the app's start: the screens a user reaches send their routes through the app's tracker
 * (AnalyticsTracker, KoinSetup's AccountService) to Firebase, whose collector the shadow stands in for.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [FirebaseCollector::class])
class AnalyticsFromStartTest {
    @get:Rule val server = FromStart.Server()
    private val screens = FirebaseCollector.screens

    /** Before and after: the collectors' lists are shared with the analytics tests. */
    @Before
    @After
    fun clear() {
        screens.clear()
        FirebaseCollector.events.clear()
        EventsCollector.events.clear()
    }

    /** The onboarding's page (its BindingFragment's route), then the home page and its news tab, then a swipe's videos tab. */
    @Test
    fun theStartAndTheHomeTabsSendTheirScreens() {
        val activity = FromStart.startApp()
        assertEquals(listOf("onboarding/step1", "home", "news"), screens)
        activity.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 1
        assertTrue(screens.toString(), idleUntil { screens.last() == "jtv" })
    }

    /** The club player's page of a video of the home videos tab (VideoActivity) sends the video's route once its video loads. */
    @Test
    fun aVideoOfTheVideosTabSendsItsPagesRoute() {
        val activity = FromStart.startApp()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)!!.apply { currentItem = 1 }
        val page = { (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(1) }
        assertTrue(idleUntil { page()?.let { FromStart.findText(it, "Derby training session") } != null })
        FromStart.tap(FromStart.findText(page()!!, "Derby training session")!!)
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        Robolectric.buildActivity(VideoActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertTrue(screens.toString(), idleUntil { screens.last() == "jtv/video/derby-training" })
    }

    /** A news list's route is the one the tracker builds from its category (trackNewsClick). */
    @Test
    fun aCarouselsSeeMoreSendsItsCategorysList() {
        val root = FromStart.startApp().window.decorView
        fun carousel() = views(root).filterIsInstance<NewsCategoryLargeView>().firstOrNull()
        val list = views(root).filterIsInstance<RecyclerView>().first { (it.layoutManager as? LinearLayoutManager)?.canScrollVertically() == true }
        var position = 0
        idleUntil { carousel() != null || false.also { list.scrollToPosition(minOf(position++, list.adapter!!.itemCount - 1)) } }
        carousel()!!.binding.seeMoreButton.performClick()
        assertTrue(screens.toString(), idleUntil { screens.last() == "news/seemore-first-team" })
    }

    /** The teams screen's team (its spinner's listener) and a player's page (its page's state observer). */
    @Test
    fun theTeamsScreenAndAPlayersPageSendTheirScreens() {
        val activity = FromStart.startApp()
        val main = FromStart.menuEntry(activity, "Teams")
        FromStart.tap(FromStart.findText(main.requireView().findViewById(R.id.main_secondary_menu)!!, "Men")!!)
        val root = activity.window.decorView
        assertTrue(idleUntil { FromStart.findText(root, "Rossi") != null })
        assertEquals("team/men", screens.last())
        FromStart.tap(FromStart.findText(root, "Rossi")!!)
        assertTrue(screens.toString(), idleUntil { screens.last() == "team/men/player/marco-rossi" })
    }

    /** A search's term, entered in the search screen (its deep link), goes as Firebase's searches event (its view model's tracker). */
    @Test
    fun aSearchSendsItsTerm() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        AppPreferences(context).start()
        val activity = Robolectric.buildActivity(MainClubActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("clubapp://search"), context, MainClubActivity::class.java)).setup().get()
        val search = { activity.supportFragmentManager.all().filterIsInstance<SearchFragment>().singleOrNull()?.takeIf { it.view != null } }
        assertTrue(idleUntil { search() != null })
        val input = (search()!!.binding as SearchFragmentBinding).input
        input.setText("derby")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertTrue(idleUntil { FirebaseCollector.events.any { it.first == "searches" } })
    }

    /** The settings' rate row (from the drawer's settings icon) sends the rating to the app events logger (EventForwarder). */
    @Test
    @Config(shadows = [EventsCollector::class], instrumentedPackages = ["com.facebook.appevents"])
    fun theSettingsRateRowSendsAnAppEvent() {
        val activity = FromStart.startApp()
        val main = activity.navHost.childFragmentManager.primaryNavigationFragment as MainFragment
        (main.requireView() as DrawerLayout).openDrawer(GravityCompat.START)
        FromStart.idle(1000)
        main.requireView().findViewById<View>(R.id.toolbar_settings)!!.performClick()
        val row = { (activity.navHost.childFragmentManager.primaryNavigationFragment as? SettingsFragment)?.binding?.menu?.findViewHolderForAdapterPosition(4) }
        assertTrue(idleUntil { row() != null })
        assertEquals("settings", screens.last())
        row()!!.itemView.performClick()
        assertTrue(idleUntil { EventsCollector.events.isNotEmpty() })
        assertEquals(listOf(AppEventsConstants.EVENT_NAME_RATED), EventsCollector.events)
    }

    /**
     * A played match of the home calendar tab: the match centre (its live tab shown, the lineups tab built beside it)
     * sends the tabs' routes with the calendar's team and the match's season.
     */
    @Test
    fun theMatchCentresTabsSendTheirTeamAndSeason() {
        val activity = FromStart.startApp()
        FromStart.tapMatch(FromStart.calendarTab(activity), "m-103")
        val lineups = "livematches/tmcl-league-2026/jalleria---falcona/lineups"
        assertTrue(screens.toString(), idleUntil { screens.containsAll(listOf("livematches/men/match-m-103", lineups)) })
    }
}
