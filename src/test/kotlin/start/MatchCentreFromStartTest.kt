package start

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.livematch.LiveMatchFragment
import app.preferences.AppPreferences
import com.google.android.material.tabs.TabLayout
import com.jalleria.club.MainClubActivity
import com.jalleria.peltavio.R
import com.jalleria.peltavio.MatchView
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView
import com.jalleria.peltavio.PeltaVioFragment
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.FromStart.all
import start.FromStart.idle
import start.FromStart.idleUntil
import start.FromStart.startApp
import start.FromStart.views
import tabs.MatchTabItem.MatchTabType

/**
 * The match centre from the app's start: a match of the home calendar tab opens the match centre on that match; a match's link
 * opens it too, and each of its tabs, as a user taps it, shows the stub match's data.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MatchCentreFromStartTest {
    @get:Rule val server = FromStart.Server()

    /** The user swipes the home pager to its calendar tab and taps the row of the first match that [pick] takes: the match centre it opens, and that match. */
    private fun fromCalendar(pick: (app.match.Match) -> Boolean): Pair<PeltaVioFragment, app.match.Match> {
        val activity = startApp()
        val calendar = FromStart.calendarTab(activity)
        fun months() = views(calendar.requireView()).filterIsInstance<CalendarMonthMatchesView>()
            .filter { month -> month.item?.matches?.any { pick(it.match) } == true }
        idleUntil { months().isNotEmpty() }
        val month = months().first()
        val position = month.item!!.matches.indexOfFirst { pick(it.match) }
        val match = month.item!!.matches[position]
        val rows: RecyclerView = month.binding.matchesList
        rows.scrollToPosition(position)
        idle(1000)
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        fun centre() = activity.supportFragmentManager.all().filterIsInstance<PeltaVioFragment>().singleOrNull()
        idleUntil { centre()?.view?.findViewById<MatchView>(R.id.match_view)?.match != null }
        return centre()!! to match
    }

    @Test
    fun aMatchOfTheCalendarPageOpensTheMatchCentre() {
        val (centre, match) = fromCalendar { it.hasMatchRoom }
        assertEquals(match.matchSlug ?: match.id, centre.matchSlug.value)
        // the header shows the stub's match: its teams' score and its venue
        val header = centre.requireView().findViewById<MatchView>(R.id.match_view)!!
        assertEquals(match.id, header.match!!.match.id)
        val texts = StartRunner.textsOnScreen(header)
        assertTrue(texts.toString(), texts.contains(match.venue))
    }

    /** A league match opened from the calendar (the calendar's team is the match centre's club team): its match info tab shows the season's table. */
    @Test
    fun aCalendarMatchsInfoTabShowsTheSeasonsTable() {
        val centre = fromCalendar { it.id == "m-103" }.first
        centre.requireView().findViewById<TabLayout>(R.id.tabLayout)!!
            .getTabAt(centre.dataViewModel.playlistItems.indexOfFirst { it.tab == MatchTabType.MATCH_INFO })!!.view.performClick()
        FromStart.idle()
        assertTrue(shows(centre.childFragmentManager.fragments.single { it.isResumed }, "Jalleria FC"))
    }

    /** The match centre on a stub match (the played m-103: both lineups, team figures), opened by its link; the page of the tab a user taps. */
    private fun tab(type: MatchTabType, slug: String = "match-m-103"): Fragment {
        val centre = open(slug)
        centre.requireView().findViewById<TabLayout>(R.id.tabLayout)!!
            .getTabAt(centre.dataViewModel.playlistItems.indexOfFirst { it.tab == type })!!.view.performClick()
        FromStart.idle()
        return centre.childFragmentManager.fragments.single { it.isResumed }
    }

    /** The match centre opened by the stub match's link, once its header shows the match. */
    private fun open(slug: String): PeltaVioFragment {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppPreferences(context).start()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("clubapp://matchevent/$slug"), context, MainClubActivity::class.java)
        val activity = Robolectric.buildActivity(MainClubActivity::class.java, link).setup().get()
        fun centre() = activity.supportFragmentManager.all().filterIsInstance<PeltaVioFragment>().singleOrNull()
        assertTrue(FromStart.idleUntil(60_000) { centre()?.view?.findViewById<MatchView>(R.id.match_view)?.match != null })
        return centre()!!
    }

    private fun shows(page: Fragment, text: String) = FromStart.idleUntil { page.view?.let { FromStart.findText(it, text) } != null }

    @Test
    fun theLiveTabOpensTheMatchsLiveBlog() {
        val page = tab(MatchTabType.LIVE) as LiveMatchFragment
        assertTrue(shadowOf(page.webView).lastLoadedUrl, shadowOf(page.webView).lastLoadedUrl.contains("/matches/match-m-103/live"))
    }

    @Test
    fun theLineupsTabShowsTheTeamsPlayers() = assertTrue(shows(tab(MatchTabType.LINEUPS), "D. Ferri"))

    @Test
    fun theStatisticsTabShowsTheTeamFigures() = assertTrue(shows(tab(MatchTabType.STATISTICS), "58%"))

    /** m-104 Rivoli - Jalleria: the head-to-head card names the other side. */
    @Test
    fun theComparisonTabComparesTheSides() = assertTrue(shows(tab(MatchTabType.COMPARISON, "match-m-104"), "Matches vs Rivoli"))

    /** The match info tab of the cup tie m-201: only its round's results. */
    @Test
    fun aCupTiesMatchInfoTabShowsItsRound() = assertTrue(shows(tab(MatchTabType.MATCH_INFO, "match-m-201"), "Matchday 1 \u2022 Coppa Club 26/27"))

    /** The cup tie m-201 was settled on penalties: the header shows each side's kicks, in rows of three. */
    @Test
    fun aShootOutsKicksShowInTheHeader() {
        val home = open("match-m-201").requireView().findViewById<LinearLayout>(R.id.homePenalties)!!
        assertTrue(FromStart.idleUntil { home.isShown && home.childCount == 2 })
    }
}
