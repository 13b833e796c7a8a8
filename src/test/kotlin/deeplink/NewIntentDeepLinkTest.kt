package deeplink

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import com.jalleria.club.MainClubActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.StartRunner
import stubs.ClubStubServer

/**
 * A deep link that reaches the running app, as a tapped push notification delivers it (its link as the
 * intent's data, or as the "deeplink" extra): MainClubActivity.onNewIntent hands it to the
 * app's deep-link navigator, which names the screen to open.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NewIntentDeepLinkTest {
    private val server = ClubStubServer(StartRunner.CONFIG_PORT, ClubStubServer.defaultData())

    @After
    fun stop() = server.close()

    private fun link() = GlobalContext.get().get<VideoPlayerControls>().item.value as ContentLink?

    @Test
    fun aLinkThatArrivesWhileTheAppRunsReachesTheNavigator() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val controller = Robolectric.buildActivity(MainClubActivity::class.java,
            Intent(context, MainClubActivity::class.java)).create()

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("clubapp://album/derby-gallery?culture=it-IT"),
            context, MainClubActivity::class.java))
        assertEquals(ContentType.ALBUM, link()!!.type)
        assertEquals("derby-gallery", link()!!.path)
        assertEquals("it-IT", link()!!.title) // the culture, carried in the link's third field

        // the link as the notification's extra
        controller.newIntent(Intent(context, MainClubActivity::class.java).putExtra("deeplink", "clubapp://home_calendar"))
        assertEquals(ContentType.HOME_CALENDAR, link()!!.type)
    }
}
