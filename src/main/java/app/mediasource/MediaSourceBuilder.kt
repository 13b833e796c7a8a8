/*
 * Turns a media URI and its description into an ExoPlayer media source.
 */
package app.mediasource

import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat
import com.google.android.exoplayer2.source.MediaSource

abstract class MediaSourceBuilder {
    abstract fun build(mediaUri: Uri, metaData: MediaDescriptionCompat): MediaSource
}
