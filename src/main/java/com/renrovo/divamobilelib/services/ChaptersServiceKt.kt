/*
 * Extension functions feed ChaptersService its playback inputs: chapter items, player duration,
 * player time and video metadata. Each returns early when the feature is disabled, but metadata is
 * stored before that check. Time updates run a full trigger when player time has advanced at least
 * 1000 ms past mostRecentTime, and otherwise only re-evaluate the current chapter.
 */
package com.renrovo.divamobilelib.services

import android.util.Log
import com.renrovo.divacorelib.models.VideoMetadataExtended
import com.renrovo.divacorelib.pushengine.PlayByPlay
import java.util.Date

fun ChaptersService.receiveChapterItems(items: List<PlayByPlay>) {
    if (!this.isFeatureEnabled) return
    this.chapterItems = items
}

fun ChaptersService.receiveMediaPlayerDuration(duration: Long?) {
    if (!this.isFeatureEnabled) return
    // Null or non-positive durations are ignored.
    if (duration != null && duration > 0) {
        if (duration != this.mediaPlayerDuration) {
            this.mediaPlayerDuration = duration
        }
    }
}

fun ChaptersService.receiveMediaPlayerTime(date: Date, mediaPlayerTimeMS: Long) {
    if (!this.isFeatureEnabled) return
    // With mostRecentTime 5000, a player time of 5800 gives 800 and only re-evaluates, while 6000
    // triggers and stores 6000.
    val timeDiff = mediaPlayerTimeMS - this.mostRecentTime
    this.absoluteMediaPlayerTime = (date.time - this.videoTimeCodeIn)
    if (timeDiff >= 1000) {
        this.mostRecentTime = mediaPlayerTimeMS
        this.onTriggerReceived()
    } else this.evaluateCurrentChapter()
}

fun ChaptersService.receiveVideoMetadata(oldMetadata: VideoMetadataExtended?, newVideoMetadataExtended: VideoMetadataExtended) {
    videoMetadataExtended = newVideoMetadataExtended
    if (!isFeatureEnabled) return
    if (videoMetadataUpdateContainsRelevantChanges(
        oldData = oldMetadata,
        newData = newVideoMetadataExtended
    )) {
        // A reset happens only when a previous videoId existed and the new one differs.
        if (oldMetadata?.videoMetadata?.videoId != null) {
            if (newVideoMetadataExtended.videoMetadata?.videoId != oldMetadata.videoMetadata?.videoId) {
                this.reset()
            }
        }
        if (oldMetadata == null || newVideoMetadataExtended.triminWithOffset != oldMetadata.triminWithOffset) {
            val potentialAbsoluteTime = sanitizeTrimIn(newVideoMetadataExtended.triminWithOffset)
            // Absolute time only moves forward here.
            if (potentialAbsoluteTime > absoluteMediaPlayerTime) {
                absoluteMediaPlayerTime = potentialAbsoluteTime
                this.evaluateCurrentChapter()
            }
        }
        videoMetadataExtended = newVideoMetadataExtended
        // With 0, the first update at 1000 ms or later triggers; with Long.MAX_VALUE, the
        // difference is negative for non-negative times, so no update triggers.
        mostRecentTime = if (this.isChapterNotSpoiledMode()) 0L else Long.MAX_VALUE
        Log.d("[ChaptersService]", "spoilerMode: ${videoMetadataExtended?.videoMetadata?.behaviour?.spoilerMode}")
    }
}

/**
 * True when the old data has no videoMetadata, otherwise only when the new data has videoMetadata
 * and any of six fields differ.
 */
fun videoMetadataUpdateContainsRelevantChanges(oldData: VideoMetadataExtended?, newData: VideoMetadataExtended?)
        = (oldData?.videoMetadata == null) || (newData?.videoMetadata != null && (
        newData.videoMetadata?.videoId != oldData.videoMetadata?.videoId
        || newData.videoMetadata?.expectedDuration != oldData.videoMetadata?.expectedDuration
        || newData.videoMetadata?.trimIn != oldData.videoMetadata?.trimIn
        || newData.triminWithOffset != oldData.triminWithOffset
        || newData.videoMetadata?.trimOut != oldData.videoMetadata?.trimOut
        || newData.timeCodeInWithOffset != oldData.timeCodeInWithOffset
    ))
