/*
 * Reads the running Koin container through GlobalContext and checks what the start resolves: the
 * configuration fetched from the stub, the SessionInfo binding, and the deep-link handler's
 * parsing of a video link.
 */
package start

import android.net.Uri
import account2.SessionInfo
import app.auth3.AuthRepository
import app.config2.ConfigRepository
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** ClubApp's container as KoinSetup joins its modules: what the start resolves from it. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val server = FromStart.Server()

    @Test
    fun theStartsConfigComesFromTheStubThroughTheAppsModules() {
        val koin = GlobalContext.get()
        // blockingGet waits on the test thread for the stub's answer.
        val config = koin.get<ConfigRepository>().fetchConfig().blockingGet()

        assertEquals(listOf("Home", "News", "Videos", "Matches", "Teams", "Search", "Tickets", "Shop"), config.menu.map { it.text })
        assertEquals(false, config.forceUpdateInfo.enabled)
        assertTrue(koin.get<SessionInfo>() is AuthRepository)
    }

    @Test
    fun aDeepLinkGoesToTheAppsHandler() {
        val handler = GlobalContext.get().get<VideoPlayerControls>()

        handler.setSource(Uri.parse("clubapp://divavideo/goal-of-the-week?culture=it"))

        // Traced: the host divavideo gives VIDEO_DIVA, the path segment gives the path, and the
        // culture value it gives the title.
        val link = handler.item.value as ContentLink
        assertEquals("goal-of-the-week", link.path)
        assertEquals(ContentType.VIDEO_DIVA, link.type)
        assertEquals("it", link.title)
    }
}
