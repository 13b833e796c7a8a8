package editorial

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Push-topic settings: the four editorial types, each subscribed to its topic or not.
 */
interface NotificationRepository {
    fun optIn(notification: NotificationsItemEntity): Completable

    fun optOut(notification: NotificationsItemEntity): Completable

    fun defaultNotifications(): List<NotificationsItemEntity>

    fun observeNotifications(): Flowable<List<NotificationsItemEntity>>
}
