/*
 * Drives the settings through the real navigation graph inside a Robolectric activity. The setup
 * copies the stub's data, empties its home landing, initializes Firebase, starts the container on
 * that stub and starts the settings store. openSettings then hosts a FlowFragment, waits for the
 * main screen's home tab, clicks the toolbar's settings icon and waits until the settings list has
 * its items. One test checks the destination; the other walks on to the notifications list, flips
 * a switch and reads the stored topic back through the container's Logger.
 */
package settings

import content.ContentKoin
import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.auth2.Logger
import app.databinding.SwitchBaseBinding
import app.calendar.holder.DayViewHolder
import app.settings.SettingsStore
import com.google.firebase.FirebaseApp
import com.jalleria.R
import com.jalleria.home.HomeFragment
import com.jalleria.home.MainFragment
import com.jalleria.home.settings.SettingsFragment
import com.jalleria.home.settings.notifications.NotificationsFragment
import com.jalleria.navigation.base.FlowFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.FromStart.idleUntil
import stubs.ClubStubServer
import translation.model.Vocabulary
import java.nio.file.Files

/**
 * The settings as the main screen reaches them (nav_graph's MainFragment, ClubApp's container, the stub's
 * config): the drawer's settings icon opens them; their notifications row opens the push topics' list, whose switch
 * stores the topic's choice.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsEntryTest {
    /** The stub's data with a landing of no sections: the main screen over an empty home pager. */
    private val server = ClubStubServer(0, Files.createTempDirectory("club").also { dir ->
        ClubStubServer.defaultData().toFile().copyRecursively(dir.toFile())
        // The overwrite lands in the temporary copy, so the shared default data keeps its own
        // home.json; an empty items array gives the landing no sections to load.
        dir.resolve("content/home.json").toFile().writeText("""{"template": {"name": "AppLanding"}, "items": []}""")
    })
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun wire() {
        FirebaseApp.initializeApp(app)
        ContentKoin.start(server)
        // The store is fetched from the container, so this line must come after ContentKoin.start.
        GlobalContext.get().get<SettingsStore>().start()
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /** The main screen's flow, its settings opened from the drawer's settings icon. */
    private fun openSettings(): FlowFragment {
        // setup() runs the activity through create, start and resume, so fragments can be
        // committed to it at once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val flow = FlowFragment()
        // commitNow attaches the flow immediately, so its navController exists when the graph is
        // set on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).setPrimaryNavigationFragment(flow).commitNow()
        flow.navController.setGraph(R.navigation.nav_graph)
        // The cast uses as, not as?, so the wait expects MainFragment to be the primary fragment
        // from the first poll; the icon is clicked only once the home tab is current.
        idleUntil { (flow.childFragmentManager.primaryNavigationFragment as MainFragment).currentFlowFragment() is HomeFragment }
        flow.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.toolbar_settings)!!.performClick()
        // Here as? is needed, because right after the click the primary fragment can still be
        // MainFragment; the wait ends only when the settings list's items are set.
        idleUntil { (flow.childFragmentManager.primaryNavigationFragment as? SettingsFragment)?.binding?.menu?.items != null }
        return flow
    }

    /**
     * A row's view holder may not exist until a layout pass has run, so the helper polls first;
     * the cast expects every row to be a DayViewHolder.
     */
    private fun RecyclerView.row(position: Int): DayViewHolder {
        idleUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position) as DayViewHolder
    }

    @Test
    fun theDrawersSettingsIconOpensTheSettings() {
        val flow = openSettings()
        assertEquals(R.id.settingsFragment, flow.navController.currentDestination?.id)
    }

    @Test
    fun aNotificationsSwitchStoresTheTopicsChoice() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val flow = openSettings()
        val settings = flow.childFragmentManager.primaryNavigationFragment as SettingsFragment
        // Row 1 is the notifications row; clicking it navigates to the dialog destination checked
        // below.
        settings.binding!!.menu.row(1).itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.dest_dialog, flow.navController.currentDestination?.id)

        // single() fails if the dialog produced no NotificationsFragment or more than one.
        val topics = flow.childFragmentManager.fragments.filterIsInstance<NotificationsFragment>().single()
        val list = topics.requireView().findViewById<RecyclerView>(R.id.navigation_menu)!!
        // the title row, then the match topic's switch (on by default)
        val matches = list.row(1).binding as SwitchBaseBinding
        assertEquals(GlobalContext.get().get<Vocabulary>()["jcom_notificationsMatchesTitle"].standardText, matches.toggle.text.toString())
        matches.toggle.performClick()
        val dao = GlobalContext.get().get<Logger>()
        // The write may land after the click returns, so the test polls until a MATCH entry
        // exists; because the switch starts on, one click must leave it stored as inactive.
        idleUntil { dao.getAll().blockingFirst().any { it.id == "MATCH" } }
        assertFalse(dao.getAll().blockingFirst().single { it.id == "MATCH" }.active)
    }
}
