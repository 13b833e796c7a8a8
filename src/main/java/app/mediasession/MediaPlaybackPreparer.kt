package app.mediasession

import B3.a_2
import V4.g_2
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.mediaitem.MediaItemHolder
import app.mediasource.MediaMetadataMapper
import app.mediasource.MediaSourceBuilder
import java.util.Collections
import track.TrackEntity
import w4.C_2
import w4.l_2

class MediaPlaybackPreparer(
    context: Context,
    private val mediaItemSource: MediaItemHolder,
    private val exoPlayer: l_2,
    private val mediaSourceBuilder: MediaSourceBuilder) :
        C4.a_2.e_2 {
    override fun b(
        player: C_2,
        controlDispatcher: a_2,
        command: String
    ) {}

    override fun f(query: String) {}

    override fun g(uri: Uri) {}

    override fun k(mediaId: String, playWhenReady: Boolean) {
        // No held item means nothing is prepared; an item of another type fails the cast.
        val playlistHolder = mediaItemSource.item as TrackEntity?

        if (playlistHolder != null) {
            val queue = g_2()
            val uri = Uri.parse(playlistHolder.url)
            val mediaMetadata = MediaMetadataMapper.toMediaMetadata(playlistHolder)
            val description = mediaMetadata.description.apply {
                // When extras is null, the metadata bundle is silently dropped.
                extras?.putAll(Bundle(mediaMetadata.bundle))}
            val source = mediaSourceBuilder.build(uri, description)
                synchronized (queue) {
                    // Appends the source at the end of the queue.
                    val size = queue.i.size
                    synchronized (queue) {
                        queue.v(size, Collections.singletonList(source))
                    }
                }

            exoPlayer.A(queue)
            // The queue holds a single source, so playback starts at its first window, position
            // zero.
            exoPlayer.a(0, 0L)
            // Each call registers a new logger instance on the player.
            exoPlayer.e(PlayerErrorLogger())
            exoPlayer.m(playWhenReady)
        }
    }
}
