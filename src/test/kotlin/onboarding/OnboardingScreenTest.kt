package onboarding

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsTracker
import app.di2.DiModule
import app.di5.AppModules
import app.di10.SecondaryModules
import app.config5.ConfigStore
import com.google.gson.Gson
import com.jalleria.data.database.AppRoomDatabase
import org.koin.core.context.GlobalContext
import app.navigation3.AccountService
import app.preferences.AppPreferences
import app.settings.SettingsStore
import com.google.firebase.FirebaseApp
import com.jalleria.R
import com.jalleria.onboarding_new.OnboardingFragment
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.app.Activity
import com.google.firebase.analytics.FirebaseAnalytics
import stubs.ClubStubServer

/**
 * The onboarding (issue 18): OnboardingFragment on the app's modules pages through the content API's
 * "club-onboarding" promos from the stub server; closing it marks it shown (SettingsStore.start), so
 * the start-up flow opens it on the first run only. The page shown reports its step to the app's analytics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OnboardingScreenTest.FirebaseCollector::class])
class OnboardingScreenTest {
    /** Stands in for the Firebase collector: keeps the screens it is sent. */
    @Implements(FirebaseAnalytics::class)
    class FirebaseCollector {
        @Implementation
        fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
            screens += screenName
        }

        companion object {
            val screens = mutableListOf<String?>()
        }
    }

    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        ContentKoin.start(server)
        loadKoinModules(listOf(DiModule.module, AppModules.modules, SecondaryModules.secondaryModule, module {
            single { ConfigStore(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0), Gson()) }
            single<SettingsStore> { AppPreferences(get()) }
            single<AccountService> { AnalyticsTracker(get()) }
        }))
    }

    @After
    fun stop() {
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    @Test
    fun theOnboardingPagesThroughThePromosAndIsShownOnce() {
        val settings = GlobalContext.get().get<SettingsStore>()
        assertTrue(!settings.isEnabled())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OnboardingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pager = activity.findViewById<ViewPager2>(R.id.onboarding_pager)!!
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((pager.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(50)
        }
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.onboarding_skip_container)!!.visibility)
        // laid out as on screen, the pager shows its first page, which reports its step
        val root = activity.findViewById<View>(android.R.id.content)!!
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("onboarding/step1", FirebaseCollector.screens.lastOrNull())

        activity.findViewById<TextView>(R.id.onboarding_skip)!!.performClick()
        assertTrue(settings.isEnabled())
    }
}
