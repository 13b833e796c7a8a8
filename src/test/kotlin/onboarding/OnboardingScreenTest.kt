/*
 * Sets up Firebase and starts Koin against the stub. open then hosts OnboardingFragment and polls
 * until the pager's adapter has pages from the promos. The tests check that there are three pages
 * and a visible skip control whose click flips SettingsStore.isEnabled from false to true. They
 * also check that showing the second page requests POST_NOTIFICATIONS and a denied answer moves to
 * the third page. A standalone OnboardingPageFragment with a StadiumLocalizationPageUiModel asks
 * for fine location from its button, and the line indicator is drawn to a bitmap to see which
 * segments are filled.
 */
package onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.jalleria.data.database.AppRoomDatabase
import org.koin.core.context.GlobalContext
import app.settings.SettingsStore
import com.google.firebase.FirebaseApp
import com.jalleria.R
import com.jalleria.onboarding_new.OnboardingFragment
import com.jalleria.onboarding_new.OnboardingPageFragment
import com.jalleria.core.repositories.distribution.entities.ImageEntity
import app.onboarding.StadiumLocalizationPageUiModel
import com.jalleria.onboarding_new.ViewPagerLineIndicator
import content.ContentKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.ClubStubServer

/**
 * The onboarding: OnboardingFragment on the app's modules pages through the content API's
 * "club-onboarding" promos from the stub server; closing it marks it shown (SettingsStore.start), so
 * the start-up flow opens it on the first run only.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingScreenTest {
    private val server = ClubStubServer(0, ClubStubServer.defaultData())

    @Before
    fun start() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        ContentKoin.start(server)
    }

    @After
    fun stop() {
        // The database comes from Koin's container, so it is closed before stopKoin.
        GlobalContext.get().get<AppRoomDatabase>().close()
        stopKoin()
        server.close()
    }

    /**
     * The activity is returned with the pager because the tests look up other views and permission
     * requests on it.
     */
    private fun open(): Pair<FragmentActivity, ViewPager2> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OnboardingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pager = activity.findViewById<ViewPager2>(R.id.onboarding_pager)!!
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            // The adapter may be unset or empty until the promos arrive, so both cases count as
            // zero pages.
            if ((pager.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(50)
        }
        return activity to pager
    }

    @Test
    fun theOnboardingPagesThroughThePromosAndIsShownOnce() {
        val settings = GlobalContext.get().get<SettingsStore>()
        // Before the onboarding is closed the setting is false; the skip click below must turn it
        // true.
        assertTrue(!settings.isEnabled())
        val (activity, pager) = open()
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.onboarding_skip_container)!!.visibility)

        activity.findViewById<TextView>(R.id.onboarding_skip)!!.performClick()
        assertTrue(settings.isEnabled())
    }

    @Test
    fun answeringTheNotificationPromptMovesToTheNextPage() {
        val (activity, pager) = open()
        // the second page is the notifications page: it asks for the permission when it shows
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

        // The denied result is fed back through the activity, and even a denial moves the pager on
        // from page 1 to page 2.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun theLocationPageButtonAsksForTheLocation() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = OnboardingPageFragment().apply {
            // The page is hosted on its own, without the pager, since only its button's request is
            // checked.
            arguments = bundleOf("param_board_item" to StadiumLocalizationPageUiModel("Stadium", "Find your seat", ImageEntity("", "", ""), "Allow"))
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        activity.findViewById<TextView>(R.id.permission_button)!!.performClick()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theIndicatorFillsTheSegmentsUpToTheCurrentPage() {
        val (activity, pager) = open()
        val indicator = activity.findViewById<ViewPagerLineIndicator>(R.id.footer_spacer)!!
        fun filled(page: Int): Boolean {
            val bitmap = Bitmap.createBitmap(indicator.width, indicator.height, Bitmap.Config.ARGB_8888)
            indicator.draw(Canvas(bitmap))
            // A segment counts as filled when its sampled pixel is white. For example, page 2
            // samples x = 2 * 44 + 20 = 108 on row 1.
            return bitmap.getPixel(page * 44 + 20, 1) == Color.WHITE
        }
        // On page 0 of 3 only the first segment is filled. After moving to page 2, all three are
        // filled up to and including the current page.
        assertEquals(listOf(true, false, false), (0..2).map(::filled))
        pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true, true), (0..2).map(::filled))
    }
}
