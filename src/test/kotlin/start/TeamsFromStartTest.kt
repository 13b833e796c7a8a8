package start

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.home.MainFragment
import com.jalleria.teams.views.PlayerListView
import com.jalleria.teams.TeamsFragment
import com.jalleria.peltavio.MatchView
import com.jalleria.peltavio.PeltaVioFragment
import com.google.android.material.tabs.TabLayout
import tabs.MatchTabItem.MatchTabType
import com.jalleria.teams.details.PlayerDetailsFragment
import com.jalleria.profile.login.LoginWebFragment
import com.jalleria.teams.TeamsTabType
import app.stats2.TeamsListFragment
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.FromStart.all
import start.FromStart.calendarPage
import start.FromStart.idleUntil
import start.FromStart.views
import java.time.Duration

/**
 * Teams from the app's start: the drawer's Teams entry, then its Men entry, opens the teams screen on the stub's men's
 * squad; a player's cell opens his page, the roles tabs' staff tab the staff, the historical-data button the leaderboards.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TeamsFromStartTest {
    @get:Rule val server = FromStart.Server()

    /** Taps the visible text's row, as a user does. */
    private fun tap(root: View, text: String) {
        fun find(v: View): View? = if (v.visibility != View.VISIBLE) null
            else if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view = find(root) ?: throw AssertionError("$text not on screen: " + StartRunner.textsOnScreen(root))
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The app from the launcher, the splash ended; the drawer's Teams, then Men. */
    private fun openMensTeam(): MainClubActivity {
        val activity = FromStart.start().get() // a user who has seen the onboarding
        val host = activity.supportFragmentManager.findFragmentById(R.id.content)!!
        val main = host.childFragmentManager.primaryNavigationFragment as MainFragment
        (main.requireView() as DrawerLayout).openDrawer(GravityCompat.START)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(main.requireView().findViewById<View>(R.id.main_menu)!!, "Teams")
        tap(main.requireView().findViewById<View>(R.id.main_secondary_menu)!!, "Men")
        return activity
    }

    @Test
    fun theMenusTeamsEntryShowsTheMensSquad() {
        val root = openMensTeam().window.decorView
        fun cells() = views(root).filterIsInstance<PlayerListView>()
        idleUntil { cells().isNotEmpty() }
        assertTrue(StartRunner.textsOnScreen(root).toString(), cells().any { it.item?.lastName == "Rossi" })
    }

    @Test
    fun aPlayersTapOpensHisPage() {
        val root = openMensTeam().window.decorView
        idleUntil { StartRunner.textsOnScreen(root).contains("Rossi") }
        tap(root, "Rossi")
        idleUntil { StartRunner.textsOnScreen(root).contains("Marco Rossi") }
        assertTrue(StartRunner.textsOnScreen(root).toString(), StartRunner.textsOnScreen(root).containsAll(listOf("Marco Rossi", "Italy")))
    }

    /** The roles tabs' last one shows the team's staff in its page. */
    @Test
    fun theStaffTabShowsTheTeamsStaff() {
        val activity = openMensTeam()
        val root = activity.window.decorView
        idleUntil { StartRunner.textsOnScreen(root).contains("STAFF") }
        tap(root, "STAFF")
        val teams = activity.supportFragmentManager.all().filterIsInstance<TeamsFragment>().single()
        assertEquals(TeamsTabType.RoleType.STAFF.ordinal, teams.binding.pager.currentItem)
        val staff = teams.childFragmentManager.fragments.filterIsInstance<TeamsListFragment>().single { it.isResumed }
        idleUntil { StartRunner.textsOnScreen(staff.requireView()).contains("Head coach") }
        assertTrue(StartRunner.textsOnScreen(staff.requireView()).containsAll(listOf("Verdi", "Head coach")))
    }

    /** The historical-data button shows the team's leaderboards (the top scorer's cell) under the carousel of its competitions. */
    @Test
    fun theHistoricalDataButtonShowsTheLeaderboards() {
        val root = openMensTeam().window.decorView
        idleUntil { StartRunner.textsOnScreen(root).contains("Rossi") }
        tap(root, "Historical data")
        idleUntil { StartRunner.textsOnScreen(root).contains("Ade Okafor") }
        assertTrue(StartRunner.textsOnScreen(root).toString(), StartRunner.textsOnScreen(root).containsAll(listOf("Lega Club", "Coppa Club", "Ade Okafor", "11")))
    }

    /** The team spinner's other team, picked, shows that team's squad. */
    @Test
    fun theSpinnersWomenShowTheWomensSquad() {
        val activity = openMensTeam()
        val teams = activity.supportFragmentManager.all().filterIsInstance<TeamsFragment>().single()
        idleUntil { StartRunner.textsOnScreen(teams.binding.pager).contains("Rossi") }
        teams.binding.teamSpinner.setSelection(1)
        idleUntil { StartRunner.textsOnScreen(teams.binding.pager).contains("Conti") }
        assertTrue(StartRunner.textsOnScreen(teams.binding.pager).toString(), StartRunner.textsOnScreen(teams.binding.pager).contains("Conti"))
        assertTrue(!StartRunner.textsOnScreen(teams.binding.pager).contains("Rossi"))
    }

    /** The teams screen's profile icon opens the sign-in page in the teams flow. */
    @Test
    fun theProfileIconOpensTheSignInPage() {
        val activity = openMensTeam()
        val teams = activity.supportFragmentManager.all().filterIsInstance<TeamsFragment>().single()
        teams.requireView().findViewById<View>(R.id.person_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.supportFragmentManager.all().any { it is LoginWebFragment })
    }

    /** The teams screen's burger (ClickDispatcher kind 12: the menu's settings) opens the drawer again. */
    @Test
    fun theBurgerOpensTheDrawer() {
        val activity = openMensTeam()
        val drawer = activity.supportFragmentManager.all().filterIsInstance<MainFragment>().single().requireView() as DrawerLayout
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        activity.supportFragmentManager.all().filterIsInstance<TeamsFragment>().single().requireView()
            .findViewById<View>(R.id.menu_burger_icon)!!.performClick()
        // the drawer slides in as it is drawn
        assertTrue(idleUntil { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) })
    }

    /** The men's page banner (the squad's TeamHeaderData, DispatchObserver kind 6) loads into the teams screen's header. */
    @Test
    fun theTeamsBannerShowsInTheHeader() {
        val activity = openMensTeam()
        val teams = activity.supportFragmentManager.all().filterIsInstance<TeamsFragment>().single()
        assertTrue(idleUntil { teams.binding.headerImage.drawable != null })
    }

    /** A player's page opens on his Statistics tab: his competitions' tabs, the league's page with his season's stats (Rossi: 38 saves). */
    @Test
    fun aPlayersStatisticsTabShowsHisLeagueStats() {
        val root = openMensTeam().window.decorView
        idleUntil { StartRunner.textsOnScreen(root).contains("Rossi") }
        tap(root, "Rossi")
        assertTrue(StartRunner.textsOnScreen(root).toString(), idleUntil { StartRunner.textsOnScreen(root).containsAll(listOf("Lega Club", "38")) })
    }

    /** A tap on a player's tab folds his header away over the tab's page (ClickDispatcher kind 13). */
    @Test
    fun aPlayersTabTapFoldsHisHeader() {
        val activity = openMensTeam()
        val root = activity.window.decorView
        idleUntil { StartRunner.textsOnScreen(root).contains("Rossi") }
        tap(root, "Rossi")
        idleUntil { StartRunner.textsOnScreen(root).contains("Biography") }
        val appBar = activity.supportFragmentManager.all().filterIsInstance<PlayerDetailsFragment>().single().binding.appBarLayout
        assertEquals(0, appBar.top)
        tap(root, "Biography")
        assertTrue(idleUntil { appBar.totalScrollRange > 0 && appBar.top == -appBar.totalScrollRange })
    }

    /** The calendar page's played match m-103 (the menu's Matches), its match centre's lineups tab: a squad player's row opens his page. */
    @Test
    fun aLineupPlayersTapOpensHisPage() {
        val activity = FromStart.startApp()
        FromStart.tapMatch(MatchesFromStartTest.openMatchesFromTheMenu(activity).calendarPage(), "m-103")
        fun centre() = activity.supportFragmentManager.all().filterIsInstance<PeltaVioFragment>().singleOrNull()
        assertTrue(idleUntil { centre()?.view?.findViewById<MatchView>(com.jalleria.peltavio.R.id.match_view)?.match != null })
        centre()!!.requireView().findViewById<TabLayout>(com.jalleria.peltavio.R.id.tabLayout)!!
            .getTabAt(centre()!!.dataViewModel.playlistItems.indexOfFirst { it.tab == MatchTabType.LINEUPS })!!.view.performClick()
        val root = activity.window.decorView
        var row: TextView? = null
        assertTrue(idleUntil { row = FromStart.findText(root, "L. Bianchi"); row != null })
        FromStart.tap(row!!)
        assertTrue(StartRunner.textsOnScreen(root).toString(), idleUntil { StartRunner.textsOnScreen(root).containsAll(listOf("Luca Bianchi", "Defender")) })
    }

    /** A player's Biography tab shows the biography of his content page. */
    @Test
    fun aPlayersBiographyTabShowsHisBiography() {
        val root = openMensTeam().window.decorView
        idleUntil { StartRunner.textsOnScreen(root).contains("Rossi") }
        tap(root, "Rossi")
        idleUntil { StartRunner.textsOnScreen(root).contains("Biography") }
        tap(root, "Biography")
        val biography = "Marco Rossi came through the club's academy and has kept goal for the first team since 2016."
        assertTrue(StartRunner.textsOnScreen(root).toString(), idleUntil { StartRunner.textsOnScreen(root).contains(biography) })
    }

    /** The search page (the menu's Search entry) lists the Team suggestion, whose tap opens the teams screen on the men's squad. */
    @Test
    fun theSearchPagesTeamSuggestionShowsTheFirstTeamsSquad() {
        val activity = FromStart.startApp()
        FromStart.menuEntry(activity, "Search")
        val root = activity.window.decorView
        idleUntil { StartRunner.textsOnScreen(root).contains("Team") }
        FromStart.tap(FromStart.findText(root, "Team")!!)
        idleUntil { StartRunner.textsOnScreen(root).contains("Rossi") }
        assertTrue(activity.supportFragmentManager.all().any { it is TeamsFragment })
        assertTrue(StartRunner.textsOnScreen(root).toString(), StartRunner.textsOnScreen(root).contains("Rossi"))
    }
}
