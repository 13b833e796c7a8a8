/*
 * Passes video-change events from the core library's VideoListener on to an AdsMetadataParser,
 * handing over the old and new metadata objects as received, while a video ending is only logged.
 * The target is fixed when the bridge is built and may be null, in which case changes are logged
 * and then dropped.
 */
package com.renrovo.divaboadapter.adsPlugin;

import android.util.Log;

import com.renrovo.divacorelib.api.video.VideoListener;
import com.renrovo.divacorelib.models.VideoMetadataClean;

public final class VideoCallbackBridge implements VideoListener {

    private final AdsMetadataParser target;

    public VideoCallbackBridge(AdsMetadataParser target) {
        this.target = target;
    }

    @Override
    public void onVideoEnded() {
        Log.d("AdsVideoCallback", "onVideoEnded");
    }

    @Override
    public void onVideoChanged(VideoMetadataClean oldVideo, VideoMetadataClean newVideo) {
        Log.d("AdsVideoCallback", "old " + oldVideo + ", new = " + newVideo);

        if (target != null) {
            target.onVideoMetadataReceived(oldVideo, newVideo);
        }
    }
}
