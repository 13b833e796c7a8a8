/*
 * Prepares the player when the media session asks to prepare or play by media ID, building a
 * one-item queue from the track in the item holder. It sets the source, prepares, then seeks, in
 * that order. Other prepare paths and custom commands do nothing.
 */
package app.mediasession

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.PlaybackStateCompat
import app.mediaitem.MediaItemHolder
import app.mediasource.MediaMetadataMapper
import app.mediasource.MediaSourceBuilder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import track.TrackEntity

class MediaPlaybackPreparer(
    context: Context,
    private val mediaItemSource: MediaItemHolder,
    private val exoPlayer: ExoPlayer,
    private val mediaSourceBuilder: MediaSourceBuilder) :
        MediaSessionConnector.PlaybackPreparer {
    private val errorLogger = PlayerErrorLogger()

    override fun onCommand(
        player: Player,
        command: String,
        extras: Bundle?,
        cb: ResultReceiver?
    ): Boolean = false

    /**
     * Only these two actions are advertised, matching the one prepare callback below that does any
     * work.
     */
    override fun getSupportedPrepareActions(): Long =
        PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID

    override fun onPrepare(playWhenReady: Boolean) {}

    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {}

    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {}

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, bundle: Bundle?) {
        // What plays comes from the held item, not from mediaId. An item of any other non-null
        // type makes this cast throw.
        val playlistHolder = mediaItemSource.item as TrackEntity?

        if (playlistHolder != null) {
            val queue = ConcatenatingMediaSource()
            val uri = Uri.parse(playlistHolder.url)
            val mediaMetadata = MediaMetadataMapper.toMediaMetadata(playlistHolder)
            // Copies the metadata bundle into the description's extras so they travel with the
            // source. If the description has no extras, nothing is copied.
            val description = mediaMetadata.description.apply {
                extras?.putAll(Bundle(mediaMetadata.bundle))}
            val source = mediaSourceBuilder.build(uri, description)
            // Appends the source at the end of the queue.
            queue.addMediaSource(source)

            // Replaces whatever was queued before, then seeks to position 0 of window 0 so
            // playback starts at the track's beginning.
            exoPlayer.setMediaSource(queue)
            exoPlayer.prepare()
            exoPlayer.seekTo(0, 0L)
            // A single logger instance stays registered on the player.
            exoPlayer.removeListener(errorLogger)
            exoPlayer.addListener(errorLogger)
            exoPlayer.playWhenReady = playWhenReady
        }
    }
}
