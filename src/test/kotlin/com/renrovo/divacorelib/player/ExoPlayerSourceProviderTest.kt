/*
 * Runs the SDK's source provider against the stub server in two ways. The first test loads the
 * settings and vid-100's metadata through the back-office adapter and takes the DASH source. It
 * asks the provider for a media source and plays it in DivaExoPlayer on a fake H.264 decoder,
 * through play, pause and seek. The second test builds providers on copies of the loaded settings
 * that differ only in their offsets. It reads the live back-off for live and on-demand playback.
 */
package com.renrovo.divacorelib.player

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.MediaSource
import androidx.test.core.app.ApplicationProvider
import app.analytics4.PlayerAnalytics
import app.defaults.StreamFormat
import app.defaults.toVideoMetadataClean
import com.renrovo.divaboadapter.DivaBoAdapter
import com.renrovo.divaboadapter.videometadata.VideoMetadataProvider
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divamobilelib.services.DivaExoPlayer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import mappers.toSettingClean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import java.math.BigDecimal

/**
 * The SDK's source provider builds the media source of the stub's video vid-100 from its DASH source (through the
 * SDK's DASH manifest parser), which the SDK's player plays; its live back-off rule on the stub's settings.
 */
@RunWith(RobolectricTestRunner::class)
class ExoPlayerSourceProviderTest {

    /**
     * This anonymous subclass's preparePlayer only records the URI it is given. Callers that pass
     * no list get a fresh one they never read. Each call also builds a new MainScope.
     */
    private fun provider(setting: SettingClean?, prepared: MutableList<Uri> = mutableListOf()) =
        object : ExoPlayerSourceProvider(ApplicationProvider.getApplicationContext(), MainScope(), setting) {
            override fun preparePlayer(p0: Uri, p1: StreamFormat, p2: Boolean) { prepared.add(p0) }
        }

    /**
     * Registers the codec in Robolectric's static shadow codec list, so it is called before any
     * player is built.
     */
    private fun addPassThroughDecoder() {
        // Robolectric has no codecs: a pass-through H.264 decoder.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) })
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                        // Main profile at level 3.1 is the only profile the fake decoder
                        // advertises for video/avc.
                        profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain; level = MediaCodecInfo.CodecProfileLevel.AVCLevel31
                    }))
                    .build()
            ).build()
        )
        // Input buffers are 64 × 1024 = 65_536 bytes. Output buffers are 640 × 360 × 3 / 2 =
        // 345_600 bytes, one 640×360 frame at 12 bits per pixel. The callback writes as many zero
        // bytes as fit both the remaining input and output, without reading the input.
        ShadowMediaCodec.addDecoder("test.avc.decoder", ShadowMediaCodec.CodecConfig(64 * 1024, 640 * 360 * 3 / 2) { input, output ->
            output.put(ByteArray(minOf(input.remaining(), output.remaining())))
        })
    }

    @Test
    fun buildsTheStubVideosDashSourceThatThePlayerPlays() {
        addPassThroughDecoder()
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val adapter = DivaBoAdapter()
            adapter.stringResolver = TemplateTags(ApplicationProvider.getApplicationContext())
            val settings = adapter.loadSettings(server.base() + "/diva/settings.json")
            val metadataProvider = VideoMetadataProvider(
                settings.videoData.videoDataPath, settings.videoData.videoPlatformsPriority.default,
                settings.videoData.videoPlatformsPriority.chromecast ?: listOf(), adapter.stringResolver,
                settings.videoData.retries, null, null
            )
            var result: PlayerResult? = null
            runBlocking { metadataProvider.requestVideoMetadata("vid-100", null, null) { result = it } }
            // first throws if the cleaned sources hold no entry named DASH.
            val dash = (result as PlayerResult.Response).videoMetadata.toVideoMetadataClean().sources.first { it.name == "DASH" }

            val setting = settings.settings.toSettingClean()
            val player = DivaExoPlayer(ApplicationProvider.getApplicationContext(), object : Player.Listener {}, setting,
                object : PlayerAnalytics() {
                    override fun computePlatformParams(): Map<String, Any> = emptyMap()
                    override fun computeVideoProtection(): HashMap<String, Any> = HashMap()
                })
            val prepared = mutableListOf<Uri>()
            val sourceProvider = provider(setting, prepared)
            var source: MediaSource? = null
            // The source comes back through the callback; the next assertion expects it to be set
            // by the time this call returns.
            sourceProvider.getMediaSource(Uri.parse(dash.uri), StreamFormat.parse(dash.format), false,
                object : androidx.media3.exoplayer.source.MediaSourceEventListener {}) { source = it }
            assertNotNull(source)

            player.prepare(source!!)
            player.play()
            // idleUntil polls until playback is under way; the 100_000 ms duration below comes
            // from the stub's manifest.
            idleUntil { player.get().isPlaying }
            assertTrue(player.get().isPlaying)
            assertEquals(100_000L, player.getDuration())
            // The stub's manifest names no licence server, so the player is not prepared again.
            assertEquals(emptyList<Uri>(), prepared)

            player.pause()
            // Waiting for the pause to take effect keeps playback from advancing the position
            // checked after the seek.
            idleUntil { !player.get().isPlaying }
            player.seekTo(60_000)
            // Both conditions are needed: READY alone could hold at the old position, and the
            // position check alone could pass while still buffering.
            idleUntil { player.get().playbackState == Player.STATE_READY && player.getCurrentPosition() >= 60_000 }
            assertEquals(60_000L, player.getCurrentPosition())

            // Idling after dispose lets main-looper work queued by the release run before the
            // server closes.
            player.dispose()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun liveBackOffIsTheAndroidTargetOffsetElseTheGeneralBackOffAndNoneOnDemand() {
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val adapter = DivaBoAdapter()
            adapter.stringResolver = TemplateTags(ApplicationProvider.getApplicationContext())
            val setting = adapter.loadSettings(server.base() + "/diva/settings.json").settings.toSettingClean()
            // Only the Android live target offset and the general live back-off differ from the
            // loaded settings.
            val withTarget = setting.copy(
                androidPlayerConfiguration = setting.androidPlayerConfiguration.copy(liveTargetOffsetMs = BigDecimal("2500.7")),
                general = setting.general.copy(liveBackOff = BigDecimal(9000)))
            val withoutTarget = withTarget.copy(
                androidPlayerConfiguration = withTarget.androidPlayerConfiguration.copy(liveTargetOffsetMs = null))

            // 2500.7 ms comes back as 2500, with the fraction dropped. With the target null, the
            // general back-off of 9000 is used. For on-demand playback the answer is 0, even with
            // a target set.
            assertEquals(2500L, provider(withTarget).getLiveBackoff(true))
            assertEquals(9000L, provider(withoutTarget).getLiveBackoff(true))
            assertEquals(0L, provider(withTarget).getLiveBackoff(false))
            MainScope().cancel()
        }
    }
}
