/*
 * Loads the stub server's settings through the back-office adapter and reads one dictionary entry.
 * It then builds a video metadata provider from the loaded video data and requests vid-100. The
 * answer is checked both as returned and after the clean mapping. The server lives only inside
 * use, so every request here must finish within that block.
 */
package com.renrovo.divaboadapter

import androidx.test.core.app.ApplicationProvider
import app.defaults.toVideoMetadataClean
import com.renrovo.divaboadapter.videometadata.VideoMetadataProvider
import com.renrovo.divacorelib.models.AssetState
import com.renrovo.divacorelib.domain.shared.TemplateTags
import stubs.ClubStubServer
import kotlinx.coroutines.runBlocking
import mappers.toSettingClean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.result.PlayerResult

/** The BO adapter reads the stub's settings and dictionary, and its video metadata provider maps the stub's feed. */
@RunWith(RobolectricTestRunner::class)
class DivaBoAdapterDataTest {
    @Test
    fun settingsDictionaryAndVideoMetadataFromTheStubs() {
        ClubStubServer(0, ClubStubServer.defaultData()).use { server ->
            val adapter = DivaBoAdapter()
            // This is set before any load, and the same resolver is later handed to the metadata
            // provider.
            adapter.stringResolver = TemplateTags(ApplicationProvider.getApplicationContext())
            val settings = adapter.loadSettings(server.base() + "/diva/settings.json")
            assertEquals(listOf("DASH", "HLS"), settings.videoData.videoPlatformsPriority.default.map { it.sourceName })
            assertEquals(true, settings.settings.toSettingClean().general.isVideoThumbnailPreviewEnabled)
            assertEquals("Subtitles off", adapter.getDictionary(settings.translations.vocabularySource).messages["diva_cc_disabled"])

            // A missing chromecast priority list becomes an empty one; the retries count also
            // comes from the loaded settings.
            val provider = VideoMetadataProvider(
                settings.videoData.videoDataPath,
                settings.videoData.videoPlatformsPriority.default,
                settings.videoData.videoPlatformsPriority.chromecast ?: listOf(),
                adapter.stringResolver,
                settings.videoData.retries,
                null,
                null
            )
            var result: PlayerResult? = null
            // runBlocking waits for the request and the callback stores the result; the cast below
            // fails on any result other than a Response.
            runBlocking { provider.requestVideoMetadata("vid-100", null, null) { result = it } }
            val metadata = (result as PlayerResult.Response).videoMetadata
            assertEquals("Match highlights: Jalleria 2 - 1 Rovers", metadata.title)
            // Source URIs are absolute on the stub's base and follow the DASH-then-HLS priority
            // checked above.
            assertEquals(listOf(server.base() + "/media/vid-100/manifest.mpd", server.base() + "/media/vid-100/master.m3u8"), metadata.sources!!.map { it.uri })
            val clean = metadata.toVideoMetadataClean()
            assertEquals(AssetState.vod, clean.assetState)
            assertEquals(listOf("DASH", "HLS"), clean.sources.map { it.name })
            assertEquals("English", clean.audioTracks.first().label)
        }
    }
}
