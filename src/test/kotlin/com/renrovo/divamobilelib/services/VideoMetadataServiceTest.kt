/*
 * Drives VideoMetadataService against a ClubStubServer. Settings loaded through DivaBoAdapter feed
 * a VideoMetadataProvider, and the service is started for vid-100. A counter on
 * videoMetadataChange measures when loads and refreshes land. The test toggles canPoll around its
 * refresh calls and waits with idleUntil after each step, so the order of flag changes and
 * refreshes is what is under test.
 */
package com.renrovo.divamobilelib.services

import androidx.test.core.app.ApplicationProvider
import com.renrovo.divaboadapter.DivaBoAdapter
import com.renrovo.divaboadapter.videometadata.VideoMetadataProvider
import com.renrovo.divacorelib.domain.shared.TemplateTags
import start.FromStart.idleUntil
import stubs.ClubStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The player's metadata service loads the stub's video through the BO adapter's metadata source and
 * picks its first source; a refresh asked for while polling is off waits and runs, for the video it
 * names, once polling is back.
 */
@RunWith(RobolectricTestRunner::class)
class VideoMetadataServiceTest {
    @Test
    fun loadsTheVideoAndDefersARefreshWhilePollingIsOff() {
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val adapter = DivaBoAdapter()
            adapter.stringResolver = TemplateTags(ApplicationProvider.getApplicationContext())
            val settings = adapter.loadSettings(server.base() + "/diva/settings.json")
            val service = VideoMetadataService(adapter.stringResolver)
            // The provider gets the stub's data path, the default platform priority, the
            // chromecast priority (an empty list when the settings have none), the resolver and
            // the retry count. Its last two arguments are null.
            service.videoMetadataProvider = VideoMetadataProvider(
                settings.videoData.videoDataPath,
                settings.videoData.videoPlatformsPriority.default,
                settings.videoData.videoPlatformsPriority.chromecast ?: listOf(),
                adapter.stringResolver,
                settings.videoData.retries,
                null,
                null
            )
            var changes = 0
            // Every emission is counted. afterLoad then records the count after the first load, so
            // the later checks see only what the refreshes emit.
            service.videoMetadataChange.subscribe { changes++ }

            service.init("vid-100", false, false)
            idleUntil { service.videoMetadata != null }
            assertEquals("vid-100", service.videoMetadata!!.videoId)
            assertEquals(server.base() + "/media/vid-100/manifest.mpd", service.newVideoMetadataExtended.preferredVideoSource.uri)
            assertTrue(service.needToRestart)
            val afterLoad = changes

            service.canPoll = false
            service.refresh("vid-100", false, false)
            // The wait is bounded at 1_500 and is expected to run out, because no emission may
            // come while canPoll is false. The assertion after it, not the wait, decides the
            // result.
            idleUntil(1_500) { changes > afterLoad }
            assertEquals(afterLoad, changes)

            service.canPoll = true
            idleUntil { changes > afterLoad }
            // Exactly one more emission must arrive: the held refresh runs once when canPoll
            // returns to true.
            assertEquals(afterLoad + 1, changes)
            assertEquals("vid-100", service.videoMetadata!!.videoId)

            // A deferred refresh for another video loads that video once polling is back.
            service.canPoll = false
            // The refresh for vid-200 is asked for while polling is off, and the flag is turned
            // back on straight away. So the held request has to keep the video id it was given,
            // not the one loaded before.
            service.refresh("vid-200", false, false)
            service.canPoll = true
            idleUntil { service.videoMetadata?.videoId == "vid-200" }
            assertEquals("vid-200", service.videoMetadata!!.videoId)
        }
    }
}
