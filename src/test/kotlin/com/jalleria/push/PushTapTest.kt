package com.jalleria.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.deeplink2.ContentLink
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import com.google.firebase.FirebaseApp
import com.jalleria.club.MainClubActivity
import com.jalleria.club.push.JuventusMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * Issue 17: a push message's notification, tapped while the app runs, hands its deep link to MainClubActivity,
 * whose navigator names the screen the link opens.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PushTapTest {
    @Test
    fun tappingTheNotificationOpensItsLink() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        FirebaseApp.initializeApp(context)
        val controller = Robolectric.buildActivity(MainClubActivity::class.java,
            Intent(context, MainClubActivity::class.java)).create()
        val service = Robolectric.buildService(JuventusMessagingService::class.java).create().get()
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", "m3")
            .putExtra("title", "New gallery")
            .putExtra("body", "The derby in pictures")
            .putExtra("deeplink", "clubapp://album/derby-gallery"))
        shadowOf(Looper.getMainLooper()).idle()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tap = shadowOf(manager.activeNotifications.single().notification.contentIntent).savedIntent

        controller.newIntent(tap)
        shadowOf(Looper.getMainLooper()).idle()
        val link = GlobalContext.get().get<VideoPlayerControls>().item.value as ContentLink?
        assertEquals(ContentType.ALBUM, link!!.type)
        assertEquals("derby-gallery", link.path)
    }
}
