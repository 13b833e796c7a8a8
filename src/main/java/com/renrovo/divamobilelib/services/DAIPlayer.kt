/*
 * Implements the IMA stream player interface as a thin adapter. loadUrl only forwards the stream
 * URL through urlEvent to whoever plays it. Content progress comes from videoProgress, which other
 * code must keep up to date. Playback commands and ad break events are only logged. ExoPlayer ID3
 * metadata fed into exoplayerMetadataReceive is passed to the registered callbacks as user text.
 */
package com.renrovo.divamobilelib.services

import androidx.media3.common.Metadata
import com.renrovo.divamobilelib.events.EventStream
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
import androidx.media3.extractor.metadata.id3.TextInformationFrame
import app.logging4.AppLogger

class DAIPlayer : VideoStreamPlayer {
    /**
     * Reported to IMA as content progress; stays VIDEO_TIME_NOT_READY until assigned.
     */
    var videoProgress: VideoProgressUpdate = VideoProgressUpdate.VIDEO_TIME_NOT_READY
    val urlEvent: EventStream<String> = EventStream()
    /**
     * Replaced by a new list on every add or remove, so a loop over it works on a snapshot even if
     * a callback changes the registrations.
     */
    private var callbacks: List<VideoStreamPlayer.VideoStreamPlayerCallback> = listOf()
    /**
     * The stream request parameter list is ignored; only the URL is published.
     */
    override fun loadUrl(url: String, unsued: List<HashMap<String, String>>) {
        urlEvent.setValue(url)
    }

    override fun addCallback(cb: VideoStreamPlayer.VideoStreamPlayerCallback) {
        callbacks = callbacks + cb
    }

    override fun removeCallback(cb: VideoStreamPlayer.VideoStreamPlayerCallback) {
        callbacks = callbacks - cb
    }

    override fun onAdBreakStarted() {
        AppLogger.logDebug("dai ad break started")
    }

    override fun onAdBreakEnded() {
        AppLogger.logDebug("dai ad break ended")
    }

    override fun onAdPeriodStarted() {
        AppLogger.logDebug("dai ad period started")
    }

    override fun onAdPeriodEnded() {
        AppLogger.logDebug("dai ad period ended")
    }

    override fun getContentProgress(): VideoProgressUpdate {
        return videoProgress
    }

    override fun pause() {
        AppLogger.logDebug("dai ad break pause")
    }

    override fun resume() {
        AppLogger.logDebug("dai ad break resume")
    }

    override fun seek(timeMs: Long) {
        AppLogger.logDebug("dai requested seek at $timeMs")
    }

    override fun getVolume(): Int {
        // Always reports full volume.
        return 100
    }

    fun dispose() {
        urlEvent.dispose()
        callbacks = listOf()
    }

    fun exoplayerMetadataReceive(metadata: Metadata) {
        // Entries that are not text information frames are skipped, and for each TXXX frame its
        // value goes to every registered callback.
        for (i in 0 until metadata.length()) {
            val id3 = metadata.get(i) as? TextInformationFrame
            if (id3?.id == "TXXX") {
                for (c in callbacks) {
                    val text = id3.value
                    AppLogger.logDebug("Meta $text")
                    c.onUserTextReceived(text)
                }
            }
        }
    }
}
