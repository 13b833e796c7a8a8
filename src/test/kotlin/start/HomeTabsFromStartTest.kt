package start

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.calendar.CalendarFragment2
import app.resource.Resource
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.home.HomeFragment
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView
import home.video.HomeVideoFragment
import wb.PromoFragment
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.FromStart.all
import start.FromStart.idleUntil
import start.FromStart.views
import java.time.Duration

/** The home tabs from the app's start: the home pager's videos and calendar pages, reached by swiping the pager from the news page. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeTabsFromStartTest {
    @get:Rule val server = FromStart.Server()

    /** The app from the launcher, the splash ended; the home pager swiped to the left [pages] times, as a user does. */
    private fun swipeHomePager(pages: Int): MainClubActivity {
        val activity = FromStart.start().get() // a user who has seen the onboarding
        val home = { activity.supportFragmentManager.all().filterIsInstance<HomeFragment>().singleOrNull() }
        idleUntil { (home()?.pagerAdapter?.itemCount ?: 0) > pages }
        val pager = home()!!.requireView().findViewById<ViewPager2>(R.id.viewPager)!!
        repeat(pages) {
            val next = pager.currentItem + 1
            pager.beginFakeDrag()
            repeat(10) { pager.fakeDragBy(-pager.width / 10f); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
            pager.endFakeDrag()
            idleUntil { pager.currentItem == next && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE }
        }
        return activity
    }

    @Test
    fun aSwipeToTheVideosPageShowsTheStubsVideos() {
        val activity = swipeHomePager(1)
        val tab = { activity.supportFragmentManager.all().filterIsInstance<HomeVideoFragment>().single() }
        val texts = { StartRunner.textsOnScreen(tab().requireView()) }
        // the page's header: the stub's first highlights video
        idleUntil { texts().contains("Match highlights: Jalleria 2 - 1 Rovers") }
        assertTrue(texts().toString(), texts().contains("Match highlights: Jalleria 2 - 1 Rovers"))
    }

    @Test
    fun twoSwipesToTheCalendarPageShowTheStubsMatches() {
        val activity = swipeHomePager(2)
        val tab = activity.supportFragmentManager.all().filterIsInstance<CalendarFragment2>().single()
        assertEquals(tab.homeViewModel.selectedTab.value, tab.arguments!!.getLong("tab_id").toInt())
        idleUntil { tab.dataViewModel.baseDataState.contentData.value?.content is Resource.Success }
        val header = tab.dataViewModel.baseDataState.contentData.value!!.header
        assertEquals("m-107", (header as Resource.Success).data!!.match.match.matchId)
        val texts = { StartRunner.textsOnScreen(tab.requireView()) }
        // the live match's venue and matchday, then the next match's venue
        idleUntil { texts().contains("Rivoli Stadium") }
        assertTrue(texts().toString(), texts().containsAll(listOf("Jalleria Stadium", "Lega Club • Matchday 16", "Rivoli Stadium")))
    }

    @Test
    fun theLiveMatchsEventsRowShowsTheStubsEvents() {
        val activity = swipeHomePager(2)
        val tab = activity.supportFragmentManager.all().filterIsInstance<CalendarFragment2>().single()
        // the live match's live blog (stubs' liveevents): each soccer event a card of the row, its minute over its text
        idleUntil { FromStart.findText(tab.requireView(), "D. Riva levels for Montera") != null }
        val card = FromStart.findText(tab.requireView(), "D. Riva levels for Montera")!!.parent as ViewGroup
        assertEquals("55'", (card.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun theCalendarPagesMonthShowsEachMatchAsItStands() {
        val activity = swipeHomePager(2)
        val view = activity.supportFragmentManager.all().filterIsInstance<CalendarFragment2>().single().requireView()
        idleUntil { StartRunner.textsOnScreen(view).contains("Rivoli Stadium") }
        // the month shown (December), its rows swiped through as a user does
        val rows = views(view).filterIsInstance<CalendarMonthMatchesView>().single { it.isShown }.binding.matchesList
        val texts = (0 until rows.adapter!!.itemCount).flatMap { rows.scrollToPosition(it); FromStart.idle(); StartRunner.textsOnScreen(rows) }
        // a played match its score, the live one its minute, the fixture its date and kick-off time, the postponed one
        // (m-108, 23.12 at 20:45) its date alone
        assertTrue(texts.toString(), texts.containsAll(listOf("3-2", "63'", "20.12", "19:45", "23.12")))
        assertTrue(texts.toString(), "20:45" !in texts)
    }

    @Test
    fun threeSwipesToThePromoPageAndATapOnItsPromoOpenItsLink() {
        val activity = swipeHomePager(3)
        val view = activity.supportFragmentManager.all().filterIsInstance<PromoFragment>().single().requireView()
        // the landing's promo section names the stub's season tickets promo; its link is outside the club's sites
        idleUntil { FromStart.findText(view, "Every home match of the season, one seat") != null }
        FromStart.tap(FromStart.findText(view, "Season tickets")!!)
        val opened = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        assertTrue(opened.toString(), opened.dataString!!.startsWith("https://tickets.example.org/season"))
    }
}
