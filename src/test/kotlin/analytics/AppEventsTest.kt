/*
 * Shows the settings dialog under Robolectric, with the container wired to a stub server, and
 * clicks the rate row. It then checks the intent that was started and the event sent to the
 * Facebook events logger. A Robolectric shadow replaces the logger and records event names in a
 * shared list. The com.facebook.appevents package is instrumented so that the shadow takes effect.
 * Teardown closes the Room database, the Koin container and the server, in that order.
 */
package analytics

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.jalleria.data.database.AppRoomDatabase
import com.jalleria.home.settings.SettingsFragment
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.ClubStubServer

/** The settings screen's rate entry opens the store page and sends the rating to the app events logger (EventForwarder). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppEventsTest.EventsCollector::class], instrumentedPackages = ["com.facebook.appevents"])
class AppEventsTest {
    /** Stands in for the Facebook events collector: keeps the events it is sent. */
    @Implements(AppEventsLogger::class)
    class EventsCollector {
        /**
         * Only this one-argument overload of logEvent is recorded.
         */
        @Implementation
        fun logEvent(eventName: String) {
            events += eventName
        }

        companion object {
            /**
             * The list is shared across the process. The test compares it with a one-event list
             * without clearing it, so it must be empty when the test starts.
             */
            val events = mutableListOf<String>()
        }
    }

    private val server = ClubStubServer(0, ClubStubServer.defaultData())
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        // The database is taken from the container, so it is closed before Koin is stopped.
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun ratingTheAppIsSentAsAnAppEvent() {
        // The container starts inside the test.
        ContentKoin.start(server)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val settings = SettingsFragment()
        settings.show(activity.supportFragmentManager, "settings")
        // Up to 100 rounds of idling plus 50 ms sleeps, until the menu's items have been loaded
        // and bound.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (settings.binding?.menu?.items != null) break
            Thread.sleep(50)
        }
        // the last row, "rate", laid out as on a phone's screen
        val menu = settings.binding!!.menu
        // A RecyclerView that hasn't been measured has no rows. Measuring and laying it out at
        // 1080 by 1920 creates the view holders, and adapter position 4 is then the rate row.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1080, 1920)
        menu.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        // Idling runs the click's handlers before the intent and the event are checked.
        shadowOf(Looper.getMainLooper()).idle()

        // The activity's shadow records the intent the click started.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store page is addressed by the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, store.dataString)
        assertEquals(listOf(AppEventsConstants.EVENT_NAME_RATED), EventsCollector.events)
    }
}
