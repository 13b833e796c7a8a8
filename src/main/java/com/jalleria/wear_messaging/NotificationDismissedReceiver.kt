package com.jalleria.wear_messaging

import Cf.a_2
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import notification.NotificationCanceller
import of.s_2
import uf.b_2
import xf.g_2

/**
 * Receives an intent for when the user swipes/clears a notification and cancels the
 * notification with the received id.
 */
class NotificationDismissedReceiver : BroadcastReceiver() {
    private val tag = "NotificationDismissedRe"

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(tag, "broadcast received")
        val notificationId = intent.extras?.getInt("notificationId")
        Log.d(tag, "dismissed notification with id $notificationId")
        if(notificationId != null) {
            disposable?.let {
                b_2.dispose(it)
                disposable = null
            }
            val notificationCanceller = NotificationCanceller(context, notificationId)
            val single: s_2<Boolean> = a_2(notificationCanceller)
            val observer = g_2<Boolean>(
                    {
                        disposable?.let { b_2.dispose(it) }
                    },
                    {
                        Log.e(tag, it?.localizedMessage ?: "Error")
                    }
            )
            single.a(observer)
            disposable = observer
        }

    }
    private var disposable: g_2<Boolean>? = null
}
