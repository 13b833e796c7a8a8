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
import converter.Converter
import m0.b_2
import notification.NotificationController
import o5.t_2
import o5.x_2
import playback.MediaMetadataMapper
import playback.PlaybackCallback
import playback.PlaybackListener
import radio.media.NowPlayingNotification
import track.TrackEntity
import track.TrackSources
import w4.C_2
import w4.H_2

abstract class PlaybackService : b_2() {
    abstract fun createNotificationProvider(): NowPlayingNotification

    lateinit var mediaSession: MediaSessionCompat
        private set
    private lateinit var mediaController: MediaControllerCompat
    private lateinit var notificationController: NotificationController

    private val metadataConverter = Converter()
    private val playbackCallback = PlaybackCallback(this)

    private val audioAttributes = y4.c_2(2, 1)
    /**
     * Built on first access of player.value in onCreate, so the service context is ready;
     * attributes are applied only at creation.
     */
    private val player = lazy {
        val exoPlayer = H_2.a_2(this).a()
        val attributes = audioAttributes
        exoPlayer.U()
        // Apply the audio attributes to the renderers, the listeners and the audio focus handling
        if (!exoPlayer.F) {
            // Applies only when the attributes differ, so unchanged attributes send no renderer
            // messages or listener calls.
            if (!x_2.a(exoPlayer.y, attributes)) {
                exoPlayer.y = attributes
                for (renderer in exoPlayer.b) {
                    // Only renderers reporting type 1 get the attributes, as message 3, delivered
                    // by b().
                    if (renderer.t() == 1) {
                        val message = exoPlayer.c.L(renderer)
                        message.d(3)
                        message.c(attributes)
                        message.b()
                    }
                }
                for (listener in exoPlayer.g) {
                    listener.F(attributes)
                }
            }
            val audioFocusManager = exoPlayer.o
            if (!x_2.a(audioFocusManager.d, attributes)) {
                audioFocusManager.d = attributes
                // Null attributes map to focus gain 0.
                val focusGain = if (attributes != null) {
                    val usage = attributes.c
                    when (usage) {
                        0 -> {
                            Log.w(
                                "AudioFocusManager",
                                "Specify a proper usage in the audio attributes for audio focus handling. Using AUDIOFOCUS_GAIN by default."
                            )
                            1
                        }
                        1, 14 -> 1
                        2, 4 -> 2
                        3 -> 0
                        5, 6, 7, 8, 9, 10, 12, 13 -> 3
                        11 -> if (attributes.a == 1) 2 else 3
                        16 -> if (x_2.a >= 19) 4 else 2
                        else -> {
                            // Unknown usages are logged and fall back to gain 0.
                            N.f_2.f("Unidentified audio usage: ", usage, "AudioFocusManager")
                            0
                        }
                    }
                } else {
                    0
                }
                audioFocusManager.f = focusGain
                // Automatic focus handling accepts only gain 1 or 0; any other mapped value fails
                // this check with the message shown.
                o5.a_2.a(
                    "Automatic handling of audio focus is only available for USAGE_MEDIA and USAGE_GAME.",
                    focusGain == 1 || focusGain == 0
                )
            }
            // Re-runs play-when-ready through the focus manager so the new focus gain takes effect
            // at once.
            val playWhenReady = exoPlayer.h()
            exoPlayer.T(audioFocusManager.c(exoPlayer.c(), playWhenReady), playWhenReady)
        }
        exoPlayer
    }

    private lateinit var trackSource: t_2

    open fun playbackListener(): PlaybackListener = playbackCallback

    override fun onCreate() {
        super.onCreate()

        mediaSession = MediaSessionCompat(this, "MusicService", null, null).apply {
            a.a.setSessionActivity(createSessionActivity())
            d(true)
        }

        // Register the session token with the browser service
        val token = mediaSession.a.c
        // The token must be non-null and can be set only once; setting it a second time throws.
        if (token == null) {
            throw IllegalArgumentException("Session token may not be null")
        }
        if (g != null) {
            throw IllegalStateException("The session token has already been set")
        }
        g = token
        val impl = a
        f.a(m0.c_2(impl, token))

        mediaController = MediaControllerCompat(this, mediaSession.a.c).apply {
            d(object : MediaControllerCompat.a_2() {
                override fun b(metadata: MediaMetadataCompat?) {
                    // Reads the controller's current metadata rather than the argument; null
                    // metadata skips the notification update.
                    mediaController.b()?.let {
                        notificationController.update(metadataConverter.buildMetadata(it.a))
                    }
                }

                override fun c(state: PlaybackStateCompat?) {
                    state?.let {
                        notificationController.update(metadataConverter.buildMetadata(it.a))
                    }
                }
            })
        }

        // Captured once, so later changes to TrackSources.current are not seen by this service.
        trackSource = TrackSources.current

        notificationController = NotificationController(
            AudioNoisyReceiver(this, mediaSession.a.c),
            this,
            createNotificationProvider()
        )

        val mediaSessionConnector = C4.a_2(mediaSession)
        val mediaPlaybackPreparer = MediaPlaybackPreparer(this, trackSource, player.value, playbackListener())
        val sessionPlayer: C_2 = player.value
        mediaSessionConnector.run {
            // Attach the player
            o5.a_2.b(sessionPlayer.t() === b)
            val componentListener = c
            // Detaches the listener from any previous player before switching, so only the new
            // player reports to the session.
            j?.E(componentListener)
            j = sessionPlayer
            sessionPlayer.e(componentListener)
            e()
            d()

            // Replace the playback preparer
            val oldPreparer = k
            val commandReceivers = d
            // Identity check; removing the old preparer first keeps a single entry among the
            // command receivers.
            if (oldPreparer !== mediaPlaybackPreparer) {
                if (oldPreparer != null) {
                    commandReceivers.remove(oldPreparer)
                }
                k = mediaPlaybackPreparer
                if (!commandReceivers.contains(mediaPlaybackPreparer)) {
                    commandReceivers.add(mediaPlaybackPreparer)
                }
                e()
            }

            // Replace the queue navigator
            val queueNavigator = MediaSessionQueueNavigator(mediaSession)
            val oldNavigator = l
            if (oldNavigator !== queueNavigator) {
                if (oldNavigator != null) {
                    commandReceivers.remove(oldNavigator)
                }
                l = queueNavigator
                if (!commandReceivers.contains(queueNavigator)) {
                    commandReceivers.add(queueNavigator)
                }
            }
        }
    }

    override fun onDestroy() {
        mediaSession.run {
            d(false)
            c()
        }
    }

    final override fun b(clientPackageName: String): b_2.a_2 {
        // Every caller gets the same root, "/", whatever its package name.
        return b_2.a_2(null, "/")
    }

    final override fun c(parentMediaId: String, result: b_2.h_2<List<MediaBrowserCompat.MediaItem>>) {
        // parentMediaId is ignored; the result is at most the current track, or an empty list when
        // there is none.
        result.b((trackSource.b as TrackEntity?)?.let {
            listOf(
                MediaBrowserCompat.MediaItem(
                    MediaMetadataMapper.toMediaMetadata(it).c(),
                    0
                )
            )
        } ?: listOf())
    }

    private fun createSessionActivity(): PendingIntent =
        packageManager.getLaunchIntentForPackage(packageName).let { startActivityIntent ->
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            PendingIntent.getActivity(this, 0, startActivityIntent, flags)
        }
}
