/*
 * Pairs an action identifier with the video metadata it applies to.
 */
package app.videoaction

import com.renrovo.divacorelib.models.VideoMetadataClean

class VideoAction(
    val actionId: String,
    val videoMetadata: VideoMetadataClean
)
