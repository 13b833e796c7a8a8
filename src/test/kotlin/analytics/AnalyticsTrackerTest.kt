package analytics

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** A news list's route reaches Firebase Analytics as the screen name, slugified. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnalyticsTrackerTest.FirebaseCollector::class])
class AnalyticsTrackerTest {
    /** Stands in for the Firebase collector: keeps the screens and events it is sent. */
    @Implements(FirebaseAnalytics::class)
    class FirebaseCollector {
        @Implementation
        fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
            screens += screenName
        }

        /** An event, with the topic of a notifications event (NotificationsViewModelTest). */
        @Implementation
        fun logEvent(name: String, params: Bundle?) {
            events += name to params?.getString("notifications")
        }

        companion object {
            val screens = mutableListOf<String?>()
            val events = mutableListOf<Pair<String, String?>>()
        }
    }

    @Test
    fun newsListTracksItsScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tracker = AnalyticsTracker(ApplicationProvider.getApplicationContext())
        FirebaseCollector.screens.clear() // the process's earlier tests' screens
        // as NewsListFragment.trackScreenView does for the category "Città Nuova"
        tracker.trackNewsClick(activity, "Città Nuova", false)
        assertEquals(listOf("news/seemore-citta-nuova"), FirebaseCollector.screens)
    }
}
