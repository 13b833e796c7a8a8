package com.jalleria.push

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataItemAsset
import com.google.android.gms.wearable.DataMap
import com.jalleria.club.services.DeeplinkDataLayerService
import com.jalleria.wear_messaging.NotificationDismissedReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The wear link: a swiped-away push runs its receiver; a watch's deep link opens on the phone. */
@RunWith(RobolectricTestRunner::class)
class WearLinkTest {
    @Test
    fun dismissalRunsTheReceiver() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        context.sendBroadcast(Intent(context, NotificationDismissedReceiver::class.java).putExtra("notificationId", 4321))
        shadowOf(Looper.getMainLooper()).idle()
        val logs = ShadowLog.getLogsForTag("NotificationDismissedRe").map { it.msg }
        assertTrue(logs.toString(), "dismissed notification with id 4321" in logs)
        assertTrue(logs.toString(), ShadowLog.getLogsForTag("NotificationDismissedRe").none { it.type == android.util.Log.ERROR })
    }

    @Test
    fun wearDataEventUriOpensWithActionView() {
        val item = object : DataItem {
            override fun getUri(): Uri = Uri.parse("wear://node/deeplink")
            override fun getData(): ByteArray = DataMap().apply { putString("uri", "jalleria://news/article/a-story") }.toByteArray()
            override fun setData(data: ByteArray?): DataItem = this
            override fun getAssets(): Map<String, DataItemAsset> = emptyMap()
            override fun freeze(): DataItem = this
            override fun isDataValid() = true
        }
        val event = object : DataEvent {
            override fun getType() = DataEvent.TYPE_CHANGED
            override fun getDataItem() = item
            override fun freeze(): DataEvent = this
            override fun isDataValid() = true
        }
        val events = OneEventBuffer.of(event)
        val service = Robolectric.buildService(DeeplinkDataLayerService::class.java).create().get()
        service.onDataChanged(events)
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("jalleria://news/article/a-story", started.dataString)
    }
}
