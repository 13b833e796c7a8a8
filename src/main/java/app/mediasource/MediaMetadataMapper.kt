/*
 * Builds a track's session metadata from four of its fields. The id goes in as text, the url as
 * the media URI, and the title and description as the display title and subtitle.
 */
package app.mediasource

import android.support.v4.media.MediaMetadataCompat
import track.TrackEntity

object MediaMetadataMapper {
    /**
     * The media id key takes the id's toString() form, so an id of 42 is stored as "42".
     */
    fun toMediaMetadata(track: TrackEntity): MediaMetadataCompat =
        MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, track.id.toString())
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, track.url)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, track.title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, track.description)
            .build()
}
