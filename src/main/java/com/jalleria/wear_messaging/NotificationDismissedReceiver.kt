/*
 * Cancels a notification when a broadcast carrying its id arrives. onReceive reads the id, wraps a
 * NotificationCanceller in a Single and subscribes to it. The subscription is kept in a field, so
 * each handled broadcast first disposes and clears the previous subscription before starting its
 * own.
 */
package com.jalleria.wear_messaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import notification.NotificationCanceller
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Receives an intent for when the user swipes/clears a notification and cancels the
 * notification with the received id.
 */
class NotificationDismissedReceiver : BroadcastReceiver() {
    private val tag = "NotificationDismissedRe"

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(tag, "broadcast received")
        // Bundle.getInt returns 0 when the key is absent but extras exist, so null here only means
        // the intent carried no extras at all.
        val notificationId = intent.extras?.getInt("notificationId")
        Log.d(tag, "dismissed notification with id $notificationId")
        if(notificationId != null) {
            disposable?.let {
                it.dispose()
                disposable = null
            }
            val notificationCanceller = NotificationCanceller(context, notificationId)
            val single: Single<Boolean> = Single.fromCallable(notificationCanceller)
            val observer = single.subscribe(
                    {
                        disposable?.let { it.dispose() }
                    },
                    {
                        Log.e(tag, it?.localizedMessage ?: "Error")
                    }
            )
            disposable = observer
        }

    }
    /**
     * Holds at most the latest subscription, replaced on each broadcast that has an id.
     */
    private var disposable: Disposable? = null
}
