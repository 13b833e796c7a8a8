package com.renrovo.divaboadapter.adsPlugin

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics2.DivaAnalyticsPlugin
import app.analytics3.CompositeAnalyticsListener
import com.renrovo.divaboadapter.settings.model.AdsBeacon
import com.renrovo.divaboadapter.settings.model.Measurement
import com.renrovo.divaboadapter.settings.model.SsaiDomain
import com.renrovo.divaboadapter.settings.model.SsaiType
import com.renrovo.divacorelib.api.DivaApi2
import media.analytics.config.AnalyticsListener
import media.analytics.config.MediaAnalyticsConfiguration
import media.analytics.config.PlayerEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * SSAI ad tracking (MediaTailor): AdsCore's plugin, handed the entitlement's tracking URL, loads the stub's ad avails
 * once playback starts and reports each tracking event of an ad to the player's media analytics when the position
 * reaches it (the beacon URLs in its payload), not before; the beacon plugin sends those beacons to the ad server.
 */
@RunWith(RobolectricTestRunner::class)
class SsaiAdTrackingTest {

    /** The MediaTailor plugin of an activity's player on the stub's vid-100 avails, loaded at position 0. */
    private fun playingWithAds(server: ClubStubServer, listener: (FragmentActivity) -> AnalyticsListener): DivaApi2 {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val api = DivaApi2()
        api.mediaAnalyticsApi.registerListener(listener(activity))
        val domain = SsaiDomain(SsaiType.MEDIATAILOR, 60_000, 100, 10_000, Measurement(), false, AdsBeacon(true), 5_000, false)
        val core = AdsCore(activity.lifecycleScope, activity, activity)
        core.initPlugin(AdsCore.AdsPluginType.AwsPluginType(domain, arrayOf()), api, CompositeAnalyticsListener())
        core.onTrackingUrlReceived(server.base() + "/ads/vid-100-tracking.json")
        api.videoApi.onVideoMetadataChanged(null, null)
        shadowOf(Looper.getMainLooper()).idle()
        api.playerApi.onCurrentTimeChanged(0)
        idleUntil { core.currentPlugin?.trackingResponse != null }
        assertNotNull(core.currentPlugin?.trackingResponse)
        return api
    }

    @Test
    fun anAdsEventsReachTheMediaAnalyticsAtTheAdsPosition() {
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val actions = mutableListOf<PlayerEvent.Action>()
            val api = playingWithAds(server) {
                object : AnalyticsListener {
                    override fun onMediaAnalyticsConfiguration(mediaAnalyticsConfiguration: MediaAnalyticsConfiguration) {}
                    override fun dispatchAction(ev: PlayerEvent) { actions += ev.action }
                }
            }
            api.playerApi.onCurrentTimeChanged(400)
            api.playerApi.onCurrentTimeChanged(800)
            assertEquals(listOf<PlayerEvent.Action>(), actions)

            api.playerApi.onCurrentTimeChanged(1200)
            // The ad's events in the tracking order (start before impression); the first quartile is not yet reached.
            assertEquals(listOf("SsaiStart", "SsaiImpression"), actions.map { it::class.simpleName })
            assertEquals(listOf(server.base() + "/ads/beacon/ad-1/impression"),
                (actions[1] as PlayerEvent.Action.SsaiImpression).payload["beaconUrls"])
            // Each event is reported once while the position stays in the ad.
            api.playerApi.onCurrentTimeChanged(1300)
            assertEquals(2, actions.size)
        }
    }

    @Test
    fun theStartPositionIsAddedToTheTrackingUrlsOwnQuery() {
        val url = with(UriAppender) { "https://ads.example/t/vid-100?sig=a%26b%3Dc&x=1".withAppendedQuery("start=90000") }
        assertEquals("https://ads.example/t/vid-100?sig=a%26b%3Dc&x=1&start=90000", url.toString())
    }

    @Test
    fun theBeaconPluginSendsTheAdsBeaconsToTheAdServer() {
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            // The core analytics plugin as PlayerAnalyticsFactory.createCoreAnalytics builds it.
            val api = playingWithAds(server) { activity ->
                DivaAnalyticsPlugin(activity, MediaAnalyticsConfiguration("1.0", "Diva", "", "", "", "", { hashMapOf() }, adsBeaconEnable = true))
            }
            api.playerApi.onCurrentTimeChanged(400)
            api.playerApi.onCurrentTimeChanged(800)
            api.playerApi.onCurrentTimeChanged(1200)
            idleUntil { server.adBeacons().received().size >= 2 }
            assertEquals(listOf("/ads/beacon/ad-1/impression", "/ads/beacon/ad-1/start"), server.adBeacons().received().sorted())
        }
    }
}
