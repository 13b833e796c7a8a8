package start

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.calendar.CalendarFragment2
import app.resource.Resource
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.home.MainFragment
import app.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubs.ClubStubServer
import java.time.Duration

/** Issue 12 from the app's start: the drawer menu's Matches entry opens the home calendar page on the stub's matches. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MatchesFromStartTest {
    private val server = ClubStubServer(StartRunner.CONFIG_PORT, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

    private fun idle(seconds: Long) {
        repeat((seconds * 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
    }

    private fun startApp(): MainClubActivity {
        AppPreferences(ApplicationProvider.getApplicationContext()).start() // a user who has seen the onboarding
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainClubActivity::class.java).setAction(Intent.ACTION_MAIN)
        val activity = Robolectric.buildActivity(MainClubActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 60_000
        while (activity.viewModel.showingSplash.value != false && System.currentTimeMillis() < deadline) idle(1)
        idle(2)
        return activity
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun theMenusMatchesEntryOpensTheCalendarPage() {
        val activity = startApp()
        val host = activity.supportFragmentManager.findFragmentById(R.id.content)!!
        val main = host.childFragmentManager.primaryNavigationFragment as MainFragment
        (main.requireView() as DrawerLayout).openDrawer(GravityCompat.START)
        idle(1)
        val found = ArrayList<View>()
        main.requireView().findViewById<View>(R.id.main_menu)!!.findViewsWithText(found, "Matches", View.FIND_VIEWS_WITH_TEXT)
        var row = found.first()
        while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
        row.performClick()
        idle(5)

        val calendar = activity.supportFragmentManager.all().filterIsInstance<CalendarFragment2>().single()
        assertEquals(calendar.homeViewModel.selectedTab.value, calendar.arguments!!.getLong("tab_id").toInt())
        val header = calendar.dataViewModel.baseDataState.contentData.value!!.header
        assertEquals("m-107", (header as Resource.Success).data!!.match.match.matchId)
    }
}
