/*
 * Plays vid-100's DASH source from the stub server in DivaExoPlayer and checks state, position and
 * analytics along the way. It then checks that a settings variant still builds a player. The first
 * test registers a fake decoder and loads settings and metadata through the back-office adapter.
 * It builds the media source straight from media3 and records both playback states and analytics
 * events. Every wait goes through idleUntil, and the player is disposed with the main looper idled
 * before the server block ends.
 */
package com.renrovo.divamobilelib

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.test.core.app.ApplicationProvider
import app.analytics4.AnalyticsDispatcher
import app.analytics4.AnalyticsEvent
import app.analytics4.PlayerAnalytics
import app.defaults.toVideoMetadataClean
import com.renrovo.divaboadapter.DivaBoAdapter
import com.renrovo.divaboadapter.videometadata.VideoMetadataProvider
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divamobilelib.services.DivaExoPlayer
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import mappers.toSettingClean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import player.result.PlayerResult
import start.FromStart.idleUntil
import stubs.ClubStubServer

/**
 * The SDK's player (DivaExoPlayer over media3) plays the DASH source of the stub's video vid-100
 * on the stub's player settings: ready and playing, pause, seek; its volume rule reports to analytics.
 */
@RunWith(RobolectricTestRunner::class)
class DivaExoPlayerPlaybackTest {

    @Test
    fun playsPausesAndSeeksTheStubVideo() {
        // Robolectric has no codecs: a pass-through H.264 decoder.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) })
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                        profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain; level = MediaCodecInfo.CodecProfileLevel.AVCLevel31
                    }))
                    .build()
            ).build()
        )
        // Input buffers are 64 KiB and output buffers 345_600 bytes (640 × 360 × 3 / 2). Output is
        // zero-filled up to the smaller of the two remaining sizes.
        ShadowMediaCodec.addDecoder("test.avc.decoder", ShadowMediaCodec.CodecConfig(64 * 1024, 640 * 360 * 3 / 2) { input, output ->
            output.put(ByteArray(minOf(input.remaining(), output.remaining())))
        })

        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val adapter = DivaBoAdapter()
            adapter.stringResolver = TemplateTags(ApplicationProvider.getApplicationContext())
            val settings = adapter.loadSettings(server.base() + "/diva/settings.json")
            val provider = VideoMetadataProvider(
                settings.videoData.videoDataPath, settings.videoData.videoPlatformsPriority.default,
                settings.videoData.videoPlatformsPriority.chromecast ?: listOf(), adapter.stringResolver,
                settings.videoData.retries, null, null
            )
            var result: PlayerResult? = null
            runBlocking { provider.requestVideoMetadata("vid-100", null, null) { result = it } }
            val metadata = (result as PlayerResult.Response).videoMetadata.toVideoMetadataClean()
            val dash = metadata.sources.first { it.name == "DASH" }

            // Collects every analytics event the player reports, in arrival order.
            val events = mutableListOf<AnalyticsEvent>()
            val analytics = object : PlayerAnalytics() {
                // This platform map is what the last event's arguments are checked against below.
                override fun computePlatformParams(): Map<String, Any> = mapOf("platform" to "android")
                override fun computeVideoProtection(): HashMap<String, Any> = HashMap()
            }
            analytics.addListener(object : AnalyticsDispatcher.Listener {
                // The !! fails the test on a null event.
                override fun receive(event: AnalyticsEvent?) { events.add(event!!) }
            })
            val states = mutableListOf<Int>()
            val player = DivaExoPlayer(ApplicationProvider.getApplicationContext(), object : Player.Listener {
                // Every playback state change is recorded in order.
                override fun onPlaybackStateChanged(playbackState: Int) { states.add(playbackState) }
            }, settings.settings.toSettingClean(), analytics)

            // Built with media3's DashMediaSource over a default HTTP data source rather than the
            // SDK's source provider, so only the player is exercised here.
            player.prepare(DashMediaSource.Factory(DefaultHttpDataSource.Factory()).createMediaSource(MediaItem.fromUri(dash.uri)))
            player.play()
            idleUntil { player.get().isPlaying }
            assertTrue(player.get().isPlaying)
            assertEquals(Player.STATE_READY, player.get().playbackState)
            // Only the first two changes are checked: buffering, then ready.
            assertEquals(listOf(Player.STATE_BUFFERING, Player.STATE_READY), states.take(2))
            assertEquals(100_000L, player.getDuration())

            player.pause()
            idleUntil { !player.get().isPlaying }
            // pause clears playWhenReady as well as stopping playback.
            assertFalse(player.getPlayWhenReady())

            player.seekTo(60_000)
            // Waits for READY and the target position together, since either can hold before the
            // other.
            idleUntil { player.get().playbackState == Player.STATE_READY && player.getCurrentPosition() >= 60_000 }
            assertEquals(60_000L, player.getCurrentPosition())
            assertEquals(Player.STATE_READY, player.get().playbackState)

            // Muting then unmuting restores the last audible volume; each change is tracked.
            player.volumeChanges(0.6f)
            player.mute(true)
            assertEquals(0f, player.getVolume())
            player.mute(false)
            assertEquals(0.6f, player.getVolume())
            // Exactly three values: the volume set, the mute and the unmute each emit one volume
            // event, in that order.
            assertEquals(listOf(0.6f, 0f, 0.6f), events.filter { it.type == "video_volume_change" }.map { it.eventArguments["player_volume"] })
            // The platform parameters show up among the event arguments, here checked on the last
            // event recorded.
            assertEquals("android", events.last().eventArguments["platform"])

            // Disposing first and then idling lets work queued on the main looper by the release
            // run before the server stops.
            player.dispose()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aLoneMaxBufferBelowTheDefaultMinimumStillBuildsThePlayer() {
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val adapter = DivaBoAdapter()
            adapter.stringResolver = TemplateTags(ApplicationProvider.getApplicationContext())
            val setting = adapter.loadSettings(server.base() + "/diva/settings.json").settings.toSettingClean()
            // Only maxBufferMs is set, to 30_000, which lies below the 50_000 ms default minimum
            // buffer of media3's DefaultLoadControl.
            val buffered = setting.copy(androidPlayerConfiguration = setting.androidPlayerConfiguration.copy(maxBufferMs = BigDecimal(30_000)))
            val analytics = object : PlayerAnalytics() {
                override fun computePlatformParams(): Map<String, Any> = mapOf()
                override fun computeVideoProtection(): HashMap<String, Any> = HashMap()
            }
            // Nothing is asserted: the test passes when building and disposing the player throw
            // nothing.
            DivaExoPlayer(ApplicationProvider.getApplicationContext(), object : Player.Listener {}, buffered, analytics).dispose()
        }
    }
}
