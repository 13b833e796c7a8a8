package start

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.newsui.SearchFragment
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.home.MainFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.FromStart.idleUntil
import stubs.ClubStubServer
import ui.binding.SearchFragmentBinding

/** Search (issue 6) from the app's start, reached as a user reaches it: the drawer's Search entry, the home tab's search box. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SearchFromStartTest {
    private val server = ClubStubServer(StartRunner.CONFIG_PORT, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

    private fun <T : View> find(type: Class<T>, v: View): T? = type.takeIf { it.isInstance(v) }?.cast(v)
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(type, g.getChildAt(it)) } }

    private fun <T : Fragment> find(type: Class<T>, fm: FragmentManager): T? = fm.fragments.firstNotNullOfOrNull {
        type.takeIf { t -> t.isInstance(it) }?.cast(it) ?: find(type, it.childFragmentManager)
    }

    private fun searchScreen(activity: MainClubActivity): SearchFragment {
        idleUntil { find(SearchFragment::class.java, activity.supportFragmentManager)?.view != null }
        return find(SearchFragment::class.java, activity.supportFragmentManager)!!
    }

    private fun enter(input: EditText, query: String) {
        input.setText(query)
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    /** The screen's texts show each of these (its lists scrolled as a user swipes). */
    private fun shows(screen: SearchFragment, vararg texts: String) = idleUntil {
        texts.all { FromStart.findText(screen.requireView(), it) != null }
    }

    @Test
    fun theMenusSearchEntryOpensSearchWhoseQueryShowsTheStubsHits() {
        val activity = FromStart.startApp()
        val main = find(MainFragment::class.java, activity.supportFragmentManager)!!
        (main.requireView() as DrawerLayout).openDrawer(GravityCompat.START)
        FromStart.idle(1000)
        FromStart.tap(FromStart.findText(main.requireView().findViewById(R.id.main_menu)!!, "Search")!!)
        val screen = searchScreen(activity)
        // the empty query: the landing page's suggestions
        assertTrue(shows(screen, "News", "Videos"))
        enter((screen.binding as SearchFragmentBinding).input, "derby")
        assertTrue(shows(screen, "Derby training session", "Training report ahead of the derby", "Derby day gallery"))
    }

    @Test
    fun theHomeSearchBoxsQueryOpensSearchOnItsHitsOrTheNoResultText() {
        val activity = FromStart.startApp()
        idleUntil { find(EditText::class.java, activity.window.decorView) != null }
        enter(find(EditText::class.java, activity.window.decorView)!!, "derby")
        val screen = searchScreen(activity)
        assertTrue(shows(screen, "Training report ahead of the derby"))
        enter((screen.binding as SearchFragmentBinding).input, "zzz")
        assertTrue(shows(screen, "No results for your search"))
    }

    /** Typed without Enter, the home box's text is searched three seconds after the last edit. */
    @Test
    fun theHomeSearchBoxsTypedTextIsSearchedOnceTheTypingStops() {
        val activity = FromStart.startApp()
        idleUntil { find(EditText::class.java, activity.window.decorView) != null }
        find(EditText::class.java, activity.window.decorView)!!.setText("derby")
        FromStart.idle(3000)
        assertTrue(shows(searchScreen(activity), "Training report ahead of the derby"))
    }
}
