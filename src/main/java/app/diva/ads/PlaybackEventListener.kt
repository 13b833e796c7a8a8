/*
 * Player analytics listener that keeps the latest formats, decoder name, load URL, dropped frame
 * total and bandwidth estimate in public fields for other code to read. It also forwards audio
 * sink errors to the owning PlaybackSession.
 */
package app.diva.ads

import Q1.f_2
import R1.b_2
import com.renrovo.diva.media3.common.Format
import e2.r_2
import e2.u_2

class PlaybackEventListener(val owner: PlaybackSession?) : b_2 {
    var audioFormatName: String? = null
    var videoFormatName: String? = null
    var videoDecoderName: String? = null
    var loadUrl: String? = null
    /**
     * -1 means no dropped frames have been reported yet.
     */
    var droppedFrameCount: Int = -1
    var bandwidthEstimate: Long = 0L

    override fun onAudioInputFormatChanged(
        eventTime: b_2.a_2,
        format: Format,
        decoderReuseResult: f_2?,
    ) {
        audioFormatName = format.k
    }

    override fun onAudioSinkError(
        eventTime: b_2.a_2,
        audioSinkError: Exception,
    ) {
        // Nothing is reported when there is no owner; the error class comes from the cause, so it
        // is null when the exception has none.
        owner?.let { tracker ->
            tracker.fireError(
                audioSinkError.cause?.javaClass?.name,
                audioSinkError.message,
            )
        }
    }

    override fun onBandwidthEstimate(
        eventTime: b_2.a_2,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long,
    ) {
        bandwidthEstimate = bitrateEstimate
    }

    override fun onDroppedVideoFrames(
        eventTime: b_2.a_2,
        droppedFrames: Int,
        elapsedMs: Long,
    ) {
        // The first report replaces -1 instead of adding to it: -1 then 5 gives 5, and 3 more
        // gives 8.
        droppedFrameCount = maxOf(droppedFrameCount, 0) + droppedFrames
    }

    override fun onLoadStarted(
        eventTime: b_2.a_2,
        loadEventInfo: r_2,
        mediaLoadData: u_2,
    ) {
        loadUrl = loadEventInfo.a.toString()
    }

    override fun onVideoDecoderInitialized(
        eventTime: b_2.a_2,
        decoderName: String,
        initializedTimestampMs: Long,
    ) {
        videoDecoderName = decoderName
    }

    override fun onVideoInputFormatChanged(
        eventTime: b_2.a_2,
        format: Format,
        decoderReuseResult: f_2?,
    ) {
        videoFormatName = format.k
    }
}
