package com.renrovo.divacorelib.player

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The player's starting bitrate (BasicExoPlayer applies the saved or configured one before it prepares a source): the
 * first adaptive choice takes it instead of the bandwidth meter's low estimate.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerTrackSelectorTest {

    private fun firstTrackBitrate(startingBitrate: Int?): Int {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val selector = PlayerTrackSelector(context)
        selector.startingBitrate = startingBitrate
        selector.init({}, DefaultBandwidthMeter.Builder(context).setInitialBitrateEstimate(300_000).build())
        val video = { bitrate: Int -> Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setWidth(320).setHeight(180).setPeakBitrate(bitrate).build() }
        val renderer = object : RendererCapabilities {
            override fun getName() = "video"
            override fun getTrackType() = C.TRACK_TYPE_VIDEO
            override fun supportsFormat(format: Format) = RendererCapabilities.create(C.FORMAT_HANDLED, RendererCapabilities.ADAPTIVE_SEAMLESS, RendererCapabilities.TUNNELING_NOT_SUPPORTED)
            override fun supportsMixedMimeTypeAdaptation() = RendererCapabilities.ADAPTIVE_SEAMLESS
        }
        val result = selector.selectTracks(arrayOf(renderer), TrackGroupArray(TrackGroup(video(400_000), video(2_000_000))),
            MediaSource.MediaPeriodId(Any()), Timeline.EMPTY)
        val selection = result.selections[0]!!
        selection.enable()
        selection.updateSelectedTrack(0, 0, C.TIME_UNSET, emptyList(), arrayOf(MediaChunkIterator.EMPTY))
        return selection.selectedFormat.bitrate
    }

    @Test
    fun theStartingBitrateTakesTheFirstChoice() {
        assertEquals(400_000, firstTrackBitrate(null))
        assertEquals(2_000_000, firstTrackBitrate(5_000_000))
    }
}
