/*
 * Returns the given video metadata unchanged, as an identity mapping.
 */
package app.matches2

import com.renrovo.divacorelib.models.VideoMetadata

internal object MetadataIdentity : Function1<VideoMetadata, VideoMetadata> {
    override fun invoke(p1: VideoMetadata): VideoMetadata = p1
}
