package start

import analytics.AnalyticsTrackerTest.FirebaseCollector
import androidx.viewpager2.widget.ViewPager2
import com.jalleria.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.FromStart.idleUntil
import stubs.ClubStubServer

/** Issue 19 from the app's start: a screen's route reaches the tracker, which sends it to Firebase Analytics (a collector stands in). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [FirebaseCollector::class])
class AnalyticsFromStartTest {
    private val server = ClubStubServer(StartRunner.CONFIG_PORT, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

    @Test
    fun theVideosTabReportsItsScreen() {
        FirebaseCollector.screens.clear()
        val main = FromStart.startApp()
        assertFalse(FirebaseCollector.screens.toString(), "jtv" in FirebaseCollector.screens)
        main.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 1
        assertTrue(FirebaseCollector.screens.toString(), idleUntil { "jtv" in FirebaseCollector.screens })
    }
}
