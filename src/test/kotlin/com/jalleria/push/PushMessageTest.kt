/*
 * Feeds the messaging service raw receive intents of the kind the Firebase library hands it, then
 * reads what Robolectric's notification manager shadow recorded. Each test initialises
 * FirebaseApp, builds and creates the service and calls handleIntent. It then idles the main
 * looper before asserting, so anything the service posted there has already run. The checks cover
 * a notification's channel, title and text, the activity and data its tap opens, and the receiver
 * its dismissal reaches. They also cover the ids of two messages that share a link, and the drop
 * of a message without a title.
 */
package com.jalleria.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.jalleria.club.push.JuventusMessagingService
import com.jalleria.wear_messaging.NotificationDismissedReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A push message, delivered to the service as the library does, becomes a notification on
 * "com.jalleria" that opens MainClubActivity and, swiped away, runs the dismissal receiver.
 */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @Test
    fun pushBecomesNotification() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        FirebaseApp.initializeApp(context)
        val service = Robolectric.buildService(JuventusMessagingService::class.java).create().get()
        // Besides google.message_id, the extras title, body and deeplink are what the notification
        // below is checked against.
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", "m1")
            .putExtra("title", "Match day")
            .putExtra("body", "Kick-off at 20:45")
            .putExtra("deeplink", "jalleria://match/123"))
        // Without idling, work the service queued on the main looper would not have run, and the
        // manager could still be empty.
        shadowOf(Looper.getMainLooper()).idle()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also fails on a second post, so one message must yield exactly one
        // notification.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("com.jalleria", posted.channelId)
        assertEquals("Match day", posted.extras.getString("android.title"))
        assertEquals("Kick-off at 20:45", posted.extras.getString("android.text"))
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals("com.jalleria.club.MainClubActivity", open.component?.className)
        assertEquals("jalleria://match/123", open.dataString)
        val delete = shadowOf(posted.deleteIntent).savedIntent
        assertEquals(NotificationDismissedReceiver::class.java.name, delete.component?.className)
        // The two defaults differ, so this passes only if both intents carry the same
        // notificationId extra.
        assertEquals(open.getIntExtra("notificationId", -1), delete.getIntExtra("notificationId", -2))
    }

    /** Two pushes with one link: each notification opens with its own id. */
    @Test
    fun twoPushesWithOneLinkOpenWithTheirOwnIds() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        FirebaseApp.initializeApp(context)
        val service = Robolectric.buildService(JuventusMessagingService::class.java).create().get()
        listOf("m5", "m6").forEach {
            // Both messages share title, body and link and differ only in their message id.
            service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", it)
                .putExtra("title", "Goal").putExtra("body", "1-0").putExtra("deeplink", "jalleria://match/123"))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = manager.activeNotifications
        // Two entries mean the second message did not replace the first.
        assertEquals(2, posted.size)
        posted.forEach {
            // Each content intent must hold its own notification's id, not one id shared by both.
            assertEquals(it.id, shadowOf(it.notification.contentIntent).savedIntent.getIntExtra("notificationId", -1))
        }
    }

    /** Neither a notification nor a data title: nothing is shown. */
    @Test
    fun aMessageWithoutTitleIsDropped() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        FirebaseApp.initializeApp(context)
        val service = Robolectric.buildService(JuventusMessagingService::class.java).create().get()
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", "m2")
            .putExtra("body", "No title"))
        shadowOf(Looper.getMainLooper()).idle()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This counts every posted notification, so any post at all fails the test.
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }
}
