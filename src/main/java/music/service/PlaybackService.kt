/*
 * Runs a media browser service that owns a media session, an ExoPlayer and a notification
 * controller, while subclasses supply the notification and the media source builder. onCreate
 * builds these in order: first the session and its token, then a controller whose callbacks push
 * each playback state to the notification controller. After that come the track source and the
 * notification controller, and last a session connector that links the player, preparer and queue
 * navigator to the session. Browsing exposes one root whose children are at most the current
 * track. onDestroy releases the player, if it was created, before deactivating and releasing the
 * session.
 */
package music.service

import android.app.PendingIntent
import android.os.Build
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import app.media.playback.AudioNoisyReceiver
import app.mediasession.MediaPlaybackPreparer
import app.mediasession.MediaSessionQueueNavigator
import android.os.Bundle
import androidx.media.MediaBrowserServiceCompat
import app.mediaitem.MediaItemHolder
import app.mediasource.MediaMetadataMapper
import app.mediasource.MediaSourceBuilder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import notification.NotificationController
import radio.media.NowPlayingNotification
import track.TrackEntity
import track.TrackSources

abstract class PlaybackService : MediaBrowserServiceCompat() {
    abstract fun createNotification(): NowPlayingNotification

    lateinit var mediaSession: MediaSessionCompat
        private set
    private lateinit var mediaController: MediaControllerCompat
    private lateinit var notificationController: NotificationController

    private val audioAttributes = AudioAttributes.Builder()
        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()
    /**
     * Built on first access; onDestroy checks isInitialized so it never creates a player only to
     * release it.
     */
    private val player = lazy {
        val exoPlayer = ExoPlayer.Builder(this).build()
        // Apply the audio attributes to the renderers and let the player handle audio focus
        exoPlayer.setAudioAttributes(audioAttributes, true)
        exoPlayer
    }

    private lateinit var trackSource: MediaItemHolder

    abstract fun getMediaSourceBuilder(): MediaSourceBuilder

    override fun onCreate() {
        super.onCreate()

        mediaSession = MediaSessionCompat(this, "MusicService", null, null).apply {
            setSessionActivity(createSessionActivity())
            isActive = true
        }

        // Register the session token with the browser service
        sessionToken = mediaSession.sessionToken

        // These callbacks use notificationController, which is assigned further below, so they
        // depend on no state change arriving before that assignment.
        mediaController = MediaControllerCompat(this, mediaSession.sessionToken).apply {
            registerCallback(object : MediaControllerCompat.Callback() {
                override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                    // Reads the controller's current playback state; none skips the notification
                    // update.
                    this@PlaybackService.mediaController.playbackState?.let {
                        notificationController.update(it)
                    }
                }

                override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                    state?.let {
                        notificationController.update(it)
                    }
                }
            })
        }

        // Read once, so the preparer and browsing keep this holder even if TrackSources.current
        // later points elsewhere.
        trackSource = TrackSources.current

        notificationController = NotificationController(
            AudioNoisyReceiver(this, mediaSession.sessionToken),
            this,
            createNotification()
        )

        val mediaSessionConnector = MediaSessionConnector(mediaSession)
        val mediaPlaybackPreparer = MediaPlaybackPreparer(this, trackSource, player.value, getMediaSourceBuilder())
        // The connector and the preparer share this single lazily created player.
        val sessionPlayer: Player = player.value
        mediaSessionConnector.run {
            setPlayer(sessionPlayer)
            setPlaybackPreparer(mediaPlaybackPreparer)
            setQueueNavigator(MediaSessionQueueNavigator(mediaSession))
        }
    }

    override fun onDestroy() {
        if (player.isInitialized()) {
            player.value.release()
        }
        mediaSession.run {
            isActive = false
            release()
        }
    }

    /**
     * Every client gets the same root "/" with no extras, whatever its package or uid.
     */
    final override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot("/", null)
    }

    final override fun onLoadChildren(parentMediaId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Ignores parentMediaId: the result is one item built from the current track's metadata
        // description with flags 0, or an empty list when the holder has no item.
        result.sendResult((trackSource.item as TrackEntity?)?.let {
            mutableListOf(
                MediaBrowserCompat.MediaItem(
                    MediaMetadataMapper.toMediaMetadata(it).description,
                    0
                )
            )
        } ?: mutableListOf())
    }

    private fun createSessionActivity(): PendingIntent =
        packageManager.getLaunchIntentForPackage(packageName).let { startActivityIntent ->
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            PendingIntent.getActivity(this, 0, startActivityIntent, flags)
        }
}
