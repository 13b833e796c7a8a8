/*
 * For each stored entry, subscribes this device to the Firebase Cloud Messaging topic named by its
 * editorial key when it is enabled, and unsubscribes it otherwise.
 */
package clubcallbacks

import androidx.lifecycle.Observer
import com.google.firebase.messaging.FirebaseMessaging
import com.jalleria.club.MainClubActivity
import editorial.NotificationsItemEntity

/** Kind 0: at start, the push topics follow the stored opt-in of each. */
class TopicsObserver(private val activity: MainClubActivity, private val kind: Int) : Observer<List<NotificationsItemEntity>> {
    override fun onChanged(value: List<NotificationsItemEntity>) {
        val messaging = FirebaseMessaging.getInstance()
        // An empty list changes no subscription.
        value.forEach {
            if (it.isEnabled) messaging.subscribeToTopic(it.getEditorialKey())
            else messaging.unsubscribeFromTopic(it.getEditorialKey())
        }
    }
}
