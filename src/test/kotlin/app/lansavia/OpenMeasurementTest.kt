/*
 * Drives the player's analytics and ad stack on Robolectric. Settings and video metadata come from
 * the stub server, an OM listener is registered on the media analytics API, and an ads core with a
 * MediaTailor plugin reads a tracking document. Playhead times are then pushed through the player
 * API. The ad session opens only once playback reaches the ad, collects its events in order, and
 * is cleared at the ad's end. The test checks the session's published events at each stage.
 */
package app.lansavia

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics3.CompositeAnalyticsListener
import app.analytics4.AnalyticsEvent
import app.defaults.toVideoMetadataClean
import com.renrovo.divaboadapter.DivaBoAdapter
import com.renrovo.divaboadapter.adsPlugin.AdsCore
import com.renrovo.divaboadapter.settings.model.AdsBeacon
import com.renrovo.divaboadapter.settings.model.Measurement
import com.renrovo.divaboadapter.settings.model.SsaiDomain
import com.renrovo.divaboadapter.settings.model.SsaiType
import com.renrovo.divaboadapter.videometadata.VideoMetadataProvider
import com.renrovo.divacorelib.api.DivaApi2
import com.renrovo.divacorelib.domain.shared.TemplateTags
import player.result.PlayerResult
import kotlinx.coroutines.runBlocking
import media.analytics.config.MediaAnalyticsConfiguration
import media.analytics.config.PlayerEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * Open Measurement of SSAI ads: the OM analytics listener, registered on the player's media analytics as the BO adapter
 * registers the ads plugin's callbacks, opens one measurement session for the ad the MediaTailor plugin reports (on the
 * video the player loaded), sends its impression and quartiles, and finishes it at the ad's end.
 */
@RunWith(RobolectricTestRunner::class)
class OpenMeasurementTest {

    @Test
    fun anSsaiAdIsMeasuredInItsOwnSession() {
        // use closes the server even when an assertion fails.
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // stringResolver is set before loadSettings, so the settings are read with it.
            val adapter = DivaBoAdapter().apply { stringResolver = TemplateTags(activity) }
            val videoData = adapter.loadSettings(server.base() + "/diva/settings.json").videoData
            val provider = VideoMetadataProvider(videoData.videoDataPath, videoData.videoPlatformsPriority.default, listOf(),
                adapter.stringResolver, videoData.retries, null, null)
            var result: PlayerResult? = null
            // runBlocking waits for the suspend request to return. The cast below expects the
            // callback to have delivered a Response by then, and any other result makes it throw.
            runBlocking { provider.requestVideoMetadata("vid-100", null, null) { result = it } }
            val video = (result as PlayerResult.Response).videoMetadata.toVideoMetadataClean()

            val api = DivaApi2()
            // The configuration turns Open Measurement on with the partner name Club.
            val om = OmMediaAnalyticsListener(activity, MediaAnalyticsConfiguration("1.0", "Diva", "", "", "", "", { hashMapOf() },
                openMeasurementEnable = true, openMeasurementPartnerName = "Club"), false)
            api.mediaAnalyticsApi.registerListener(om)
            // VideoLoaded with the first source tells the listener which video a later ad session
            // is opened on.
            api.mediaAnalyticsApi.notifyAction(PlayerEvent.Action.VideoLoaded(video, video.sources.first()))

            val domain = SsaiDomain(SsaiType.MEDIATAILOR, 60_000, 100, 10_000, Measurement(true, "Club"), true, AdsBeacon(), 5_000, false)
            val core = AdsCore(activity.lifecycleScope, activity, activity)
            val playerEvents = CompositeAnalyticsListener()
            // The same OM listener registered above is handed to the plugin as its callback array,
            // so the ad events and the player events reach one listener.
            core.initPlugin(AdsCore.AdsPluginType.AwsPluginType(domain, arrayOf(om)), api, playerEvents)
            core.onTrackingUrlReceived(server.base() + "/ads/vid-100-tracking.json")
            api.videoApi.onVideoMetadataChanged(null, video)
            shadowOf(Looper.getMainLooper()).idle()
            // Time 0 starts playback tracking. idleUntil then waits for the plugin's tracking
            // response before the time moves on.
            api.playerApi.onCurrentTimeChanged(0)
            idleUntil { core.currentPlugin?.trackingResponse != null }

            api.playerApi.onCurrentTimeChanged(400)
            // At 400 ms no ad is active, so no session is open yet.
            assertNull(om.session.adSession)
            // Steps of 400 ms from 800 to 2800 cross the ad's start and its first quarter. By then
            // the session holds four events.
            listOf(800L, 1200, 1600, 2000, 2400, 2800).forEach { api.playerApi.onCurrentTimeChanged(it) }
            val session = om.session.adSession!!
            assertEquals(listOf("sessionStart", "loaded", "impression", "firstQuartile"), session.publishedEvents.map { it.first })

            // The player going into and out of fullscreen during the ad changes the measured player state.
            listOf("enter_fullscreen", "exit_fullscreen").forEach { playerEvents.onAnalyticsCallback(AnalyticsEvent(it, true, mapOf())) }
            // drop(4) skips those four events. Each fullscreen callback adds one playerStateChange
            // carrying the new state.
            assertEquals(listOf("fullscreen", "normal").map { "playerStateChange" to mapOf("state" to it) }, session.publishedEvents.drop(4))

            api.playerApi.onCurrentTimeChanged(3000)
            // At 3000 ms the ad has ended, so complete and sessionFinish follow the first six
            // events.
            assertEquals(listOf("complete", "sessionFinish"), session.publishedEvents.drop(6).map { it.first })
            // Finishing the session also clears the listener's reference to it.
            assertNull(om.session.adSession)
        }
    }
}
