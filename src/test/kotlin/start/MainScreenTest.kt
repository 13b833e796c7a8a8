package start

import android.os.Looper
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.gson.JsonParser
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.home.MainFragment
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import stubs.ClubStubServer
import java.nio.file.Files
import java.time.Duration

/**
 * The start as the launcher runs it, for a user who is not signed in: the splash ends and the main screen
 * (MainFragment, nav_graph's start) shows the drawer menu of the stub's config, each entry titled from the
 * stub's vocabulary (so the config's load has completed, not fallen back to the bundled one).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MainScreenTest {
    @get:Rule val server = FromStart.Server()

    /** The launcher's start; on a first run the onboarding shows and is skipped, as a user does. */
    private fun startApp(): MainClubActivity = FromStart.startApp().also { activity ->
        assertEquals(false, activity.viewModel.showingSplash.value)
        // the news tab's sections come over the stub's HTTP in real time: the first team's carousel shows once they have
        FromStart.idleUntil { StartRunner.textsOnScreen(activity.window.decorView).containsAll(firstTeam.take(2)) }
    }

    private val stories = FromStart.stubStories()
    private val firstTeam = FromStart.stubStories("first-team").map { it.get("title").asString }

    @Test
    fun theSplashEndsAndTheMainScreenShowsTheStubsMenu() {
        val activity = startApp()
        val host = activity.supportFragmentManager.findFragmentById(R.id.content)!!
        val main = host.childFragmentManager.primaryNavigationFragment as MainFragment
        (main.requireView() as DrawerLayout).openDrawer(GravityCompat.START)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val menu = JsonParser.parseString(Files.readString(ClubStubServer.defaultData().resolve("menu.json")))
            .asJsonObject.getAsJsonArray("menuItems").map { it.asJsonObject.get("text").asString }
        assertEquals(menu, StartRunner.textsOnScreen(main.requireView().findViewById(R.id.main_menu)!!))
    }

    /**
     * The home page (its navigator MainNavigator bound) opens on the news tab, whose cells bind through the home module's
     * mapper: the header is the top-stories selection's first story, the large carousel lists the first team's stories.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theHomePageOpensOnTheNewsTabWithTheStubsStories() {
        val texts = StartRunner.textsOnScreen(startApp().window.decorView)
        assertTrue(texts.toString(), texts.contains(stories[0].get("title").asString) && texts.containsAll(firstTeam.take(2)))
    }

    /** Scrolled to its end, the news tab's later cells bind and draw too: the teams row (titled from the vocabulary), the albums. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theNewsTabsLaterCellsDrawWhenScrolledTo() {
        val root = startApp().window.decorView
        val texts = FromStart.verticalLists(root).flatMap { list ->
            (0 until list.adapter!!.itemCount).flatMap { position ->
                list.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                StartRunner.textsOnScreen(list)
            }
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("First team", "Women", "Academy", "Derby day gallery")))
    }
}
