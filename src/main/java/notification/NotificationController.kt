/*
 * Drives the now-playing notification and the service's foreground state from each playback state.
 * A notification is built only when the state is not NONE and the session has metadata. Buffering
 * and playing register the noisy receiver, post the notification and promote the service once. Any
 * other state unregisters the receiver, demotes the service while keeping the notification, stops
 * the service on NONE, and then reposts or cancels the notification.
 */
package notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import app.media.playback.AudioNoisyReceiver
import music.service.PlaybackService
import notifier.NotificationProvider

/**
 * Shows the now-playing notification for each playback state: in the foreground while buffering
 * or playing, as a plain notification otherwise, none once the session has no state.
 */
class NotificationController(
    private val noisyReceiver: AudioNoisyReceiver,
    private val service: PlaybackService,
    private val provider: NotificationProvider
) {
    private val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * True between startForeground and stopForeground. It limits promotion to once per stretch of
     * buffering or playing.
     */
    private var foreground = false

    fun update(state: PlaybackStateCompat) {
        // This is null when the state is NONE or the session has no metadata yet. For example,
        // playing before metadata arrives posts nothing and leaves the service out of the
        // foreground.
        val notification = if (state.state != PlaybackStateCompat.STATE_NONE &&
            service.mediaSession.controller.metadata != null) provider.buildNotification() else null
        when (state.state) {
            PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_PLAYING -> {
                noisyReceiver.register()
                if (notification != null) {
                    notificationManager.notify(NOTIFICATION_ID, notification)
                    if (!foreground) {
                        // The service is started as a foreground service first so it keeps running
                        // without bound clients. startForeground has to follow promptly.
                        ContextCompat.startForegroundService(service, Intent(service, service.javaClass))
                        service.startForeground(NOTIFICATION_ID, notification)
                        foreground = true
                    }
                }
            }
            else -> {
                noisyReceiver.unregister()
                if (foreground) {
                    // false keeps the notification showing, so a paused player stays visible.
                    service.stopForeground(false)
                    foreground = false
                    // stopSelf is reached only when the service was in the foreground.
                    if (state.state == PlaybackStateCompat.STATE_NONE) service.stopSelf()
                }
                // With no notification, the one already posted is removed, for example on NONE.
                if (notification != null) notificationManager.notify(NOTIFICATION_ID, notification)
                else notificationManager.cancel(NOTIFICATION_ID)
            }
        }
    }

    companion object {
        /**
         * notify, cancel and startForeground all share this id, so each call replaces the same
         * notification.
         */
        const val NOTIFICATION_ID = 0xb339
    }
}
