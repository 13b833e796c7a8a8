package start

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import com.jalleria.club.MainClubActivity
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/**
 * MainClubActivity opened from a deep link: the splash shows, the link goes to the app's handler
 * and the start-up chain runs behind the splash. (The main looper is not run on, so the splash
 * stays.)
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SplashStartTest {
    @get:Rule val server = FromStart.Server()

    @Test
    fun aDeepLinkOpensTheSplashAndReachesTheAppsHandler() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("clubapp://story/derby-report"),
            ApplicationProvider.getApplicationContext(), MainClubActivity::class.java)

        val activity = Robolectric.buildActivity(MainClubActivity::class.java, intent).create().get()

        assertEquals(true, activity.viewModel.showingSplash.value)
        assertEquals(View.VISIBLE, activity.binding.splashView.visibility)
        assertFalse(activity.viewModel.firstLaunch)
        assertFalse(activity.viewModel.startupDisposable!!.isDisposed)
        val link = GlobalContext.get().get<VideoPlayerControls>().item.value as ContentLink
        assertEquals(ContentType.NEWS, link.type)
        assertEquals("derby-report", link.path)
    }
}
