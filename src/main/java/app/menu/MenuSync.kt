package app.menu

import editorial.NotificationRepository
import io.reactivex.Completable

/**
 * What the main screen brings in line once a session: the push topics. Each default topic's FCM
 * subscription is set to the stored choice for it, or to its default when none is stored.
 */
class MenuSync(private val repository: NotificationRepository) {
    fun pendingItems() = repository.defaultNotifications()

    fun sync(item: editorial.NotificationsItemEntity): Completable =
        repository.observeNotifications().firstOrError().flatMapCompletable { known ->
            // observeNotifications gives each default topic with its stored choice applied
            if ((known.firstOrNull { it.type == item.type } ?: item).isEnabled) repository.optIn(item) else repository.optOut(item)
        }
}
