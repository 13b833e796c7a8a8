/*
 * Shows SettingsFragment in a Robolectric activity, on the container started against the stub, and
 * checks the rows and the version line. Loading finishes off the test thread, so the test polls
 * the binding until the list's items are set. Teardown closes the database before stopKoin,
 * because the database is fetched from the container.
 */
package settings

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.list.SettingsItemUI
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.home.settings.SettingsFragment
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubStubServer
import translation.model.Vocabulary

/**
 * The settings screen on the app's modules (KoinSetup's FactoryModule gives its list, notifications and
 * environment): opened, it lists the settings' entries under the stub vocabulary's titles, language first, and shows
 * the app's version line.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() = ContentKoin.start(server)

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun theScreenListsTheSettingsAndTheVersion() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val settings = SettingsFragment()
        // show commits the fragment under the "settings" tag. Its rows arrive later, so the loop
        // below waits for them.
        settings.show(activity.supportFragmentManager, "settings")
        // Each pass runs the main looper's queued work, stops once the items are set, and
        // otherwise sleeps. At worst the loop sleeps 100 × 50 ms, about five seconds, and the !!
        // below then fails.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (settings.binding?.menu?.items != null) break
            Thread.sleep(50)
        }
        val vocabulary = GlobalContext.get().get<Vocabulary>()
        val rows = settings.binding!!.menu.items!!
        // Five rows: the language row plus the four titled rows checked next.
        assertEquals(5, rows.size)
        // the rows after the language row, under their vocabulary titles
        assertEquals(
            listOf("jcom_settingsNotifications", "jcom_settingsFeedback", "jcom_settingsShare", "jcom_settingsRate").map { vocabulary.translate(it).standardText },
            rows.drop(1).map { (it.item as SettingsItemUI).title })
        assertEquals(View.VISIBLE, settings.binding!!.appVersionText.visibility)
        // The version line is the translated label, one space, then getVersionName.
        assertEquals(vocabulary.translate("jcom_settingsAppVersion").standardText + " " + settings.getVersionName(), settings.binding!!.appVersionText.text.toString())
    }
}
