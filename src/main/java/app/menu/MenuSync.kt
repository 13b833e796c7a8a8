package app.menu

import editorial.NotificationRepository
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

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

    /** Every topic at once (the push registration the notification settings' close brings in line); errors are ignored. */
    fun sync(): Disposable = Completable.merge(pendingItems().map { sync(it) }).subscribe({ }, { })
}
