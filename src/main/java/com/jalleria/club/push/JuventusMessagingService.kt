/*
 * Turns each incoming Firebase message into a local notification that opens MainClubActivity with
 * the message's deeplink as intent data, and reports a swipe-away to
 * NotificationDismissedReceiver. onMessageReceived reads title and body (notification payload
 * first, then the data map) and draws one random number. That number serves as the notification
 * id, as the request code of both pending intents, and as an argument to NotificationTask. The
 * channel is ensured through the companion helper before posting, and then NotificationTask runs
 * through an RxJava Single. The one Disposable field is shared: each message replaces it, and
 * onDestroy disposes it.
 */
package com.jalleria.club.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalleria.club.MainClubActivity
import com.jalleria.club.R
import com.jalleria.wear_messaging.NotificationDismissedReceiver
import kotlin.random.Random
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import tasks.NotificationTask
import channels.NotificationChannelFactory

class JuventusMessagingService : FirebaseMessagingService() {

    /**
     * Holds the subscription of the latest NotificationTask run, so a new message or onDestroy can
     * dispose it.
     */
    private var subscription: Disposable? = null

    override fun onDestroy() {
        subscription?.let {
            it.dispose()
            subscription = null
        }
        super.onDestroy()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // If neither payload carries a title, the method returns and nothing is posted; the body
        // on the next line works the same way.
        var title: String? = message.notification?.title ?: message.data?.get("title") ?: return
        var body: String? = message.notification?.body ?: message.data?.get("body") ?: return
        var deeplink: String = message.data?.get("deeplink").orEmpty()

        // Yields 1000 through 9999; distinct request codes keep earlier pending intents from being
        // reused by a newer notification.
        val random = Random.nextInt(1000, 10000) // id compreso tra 1000 e 10000

        val intent = Intent(this, MainClubActivity::class.java).apply {
            // If MainClubActivity is already on top, it receives the intent through onNewIntent
            // instead of being created again.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Any exception while parsing leaves the intent with no data.
            data =
                try {
                    Uri.parse(message.data["deeplink"])
                } catch (e: Exception) {
                    null
                }
            putExtra("notificationId", random)
        }

        // One-shot, so a tap works once; from Android 12 an explicit mutability flag is required.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                this,
                random /* request code */, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_ONE_SHOT
            )

        // Carries the same id, so the receiver can tell which notification was dismissed.
        val intentDeleted = Intent(this, NotificationDismissedReceiver::class.java).apply {
            putExtra("notificationId", random)
        }

        val deleteIntent =
            PendingIntent.getBroadcast(
                this,
                random,
                intentDeleted,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )

        // setAutoCancel removes the notification when it is tapped, and setLocalOnly keeps it from
        // being bridged to other devices.
        val notificationBuilder = NotificationCompat.Builder(this, "com.jalleria")
            .setSmallIcon(R.drawable.ic_icon_juve_notification)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(deleteIntent)
            .setLocalOnly(true)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Must run before notify: from Android 8 a notification posted to a missing channel is not
        // shown.
        NotificationChannelHelper.ensureNotificationChannel(this)

        val notificationId = random /* ID of notification */
        notificationManager.notify(notificationId, notificationBuilder.build())

        // Drops any earlier task so only this message's task is held.
        subscription?.let {
            it.dispose()
            subscription = null
        }

        // No scheduler is given, so the callable runs on this thread during subscribe.
        val observer = Single.fromCallable(
            NotificationTask(
                this,
                random,
                title, body, deeplink
            )
        ).subscribe(
            {
                subscription?.let {
                    it.dispose()
                }
            },
            {
                subscription?.let {
                    it.dispose()
                }
            }
        )
        subscription = observer
    }

    /**
     * Also callable from outside as JuventusMessagingService.ensureNotificationChannel; it does
     * nothing below Android 8.
     */
    companion object NotificationChannelHelper {
        const val ZERO = 0

        fun ensureNotificationChannel(context: Context) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                    NotificationChannelFactory.createChannel()
                )
            }
        }
    }
}
