package start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.newsdetails.NewsDetailsFragment
import com.jalleria.R
import com.jalleria.club.MainClubActivity
import com.jalleria.home.news.view.NewsHeaderView
import com.jalleria.news.deatils.NewsDetailsContainerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import stubs.ClubStubServer
import java.time.Duration

/** The news jobs (issue 5) from the app's start: the launcher, the splash, then the taps a user makes on the home page. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NewsFromStartTest {
    private val server = ClubStubServer(StartRunner.CONFIG_PORT, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun startApp(): MainClubActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainClubActivity::class.java).setAction(Intent.ACTION_MAIN)
        val activity = Robolectric.buildActivity(MainClubActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 60_000
        while (activity.viewModel.showingSplash.value != false && System.currentTimeMillis() < deadline) {
            idle(100)
            Thread.sleep(10)
        }
        idle(2000)
        // the first run's onboarding over the main screen: skipped, as a user does
        activity.findViewById<View>(R.id.onboarding_skip)?.takeIf { it.isShown }?.let { it.performClick(); idle(2000) }
        return activity
    }

    private fun <T : View> find(type: Class<T>, v: View): T? = type.takeIf { it.isInstance(v) }?.cast(v)
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(type, g.getChildAt(it)) } }

    private fun <T : Fragment> find(type: Class<T>, fm: FragmentManager): T? = fm.fragments.firstNotNullOfOrNull {
        type.takeIf { t -> t.isInstance(it) }?.cast(it) ?: find(type, it.childFragmentManager)
    }

    /** Idles until a fragment of the type shows (the loads answer on other threads). */
    private inline fun <reified T : Fragment> waitFor(activity: MainClubActivity): T? {
        for (i in 0 until 100) {
            find(T::class.java, activity.supportFragmentManager)?.takeIf { it.view != null }?.let { return it }
            idle(100)
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun theHeaderStorysTapOpensItsPage() {
        val activity = startApp()
        val root = activity.window.decorView
        for (i in 0 until 50) if (find(NewsHeaderView::class.java, root) == null) idle(200)
        val header = find(NewsHeaderView::class.java, root) ?: error(StartRunner.textsOnScreen(root).toString())
        header.findViewById<View>(R.id.home_background)!!.performClick()
        assertNotNull(waitFor<NewsDetailsContainerFragment>(activity))
        val page = waitFor<NewsDetailsFragment>(activity)!!
        val web = shadowOf(page.binding.videoView)
        for (i in 0 until 50) if (web.lastLoadedUrl == null) idle(100)
        assertEquals(server.base() + "/en/news/story-01?appview=true", web.lastLoadedUrl)
    }
}
