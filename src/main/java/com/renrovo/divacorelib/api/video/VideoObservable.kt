package com.renrovo.divacorelib.api.video

import com.renrovo.divacorelib.api.common.ListenerHub
import com.renrovo.divacorelib.models.VideoMetadataClean

class VideoObservable : ListenerHub<VideoListener>() {
    /**
     * Each listener gets both the old and new metadata, so it can compare them.
     */
    fun notifyMetadataChanged(before: VideoMetadataClean, after: VideoMetadataClean) = forEach {
        it.onVideoChanged(before, after)
    }

    /** The engine's form: also the first metadata (no previous one) reaches the listeners. */
    fun onVideoMetadataChanged(before: VideoMetadataClean?, after: VideoMetadataClean?) = forEach {
        it.onVideoChanged(before, after)
    }
}
