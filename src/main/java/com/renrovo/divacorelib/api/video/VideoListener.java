/*
 * Listener told when a video ends, or when one video replaces another, with both metadata objects;
 * VideoCallbackBridge implements it.
 */
package com.renrovo.divacorelib.api.video;

import com.renrovo.divacorelib.api.common.DivaListener;
import com.renrovo.divacorelib.models.VideoMetadataClean;

public interface VideoListener extends DivaListener {
    void onVideoEnded();

    void onVideoChanged(VideoMetadataClean oldVideo, VideoMetadataClean newVideo);
}
