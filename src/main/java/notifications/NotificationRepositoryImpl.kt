/*
 * Keeps notification preferences in step between a local flag store and messaging topics, and
 * exposes them as a stream. Opting in or out builds a deferred Completable. Once it is subscribed
 * on the background scheduler, it writes the flag and then changes the topic subscription.
 * Observing combines a fixed default list with the flags read from the store.
 */
package notifications

import com.google.firebase.messaging.FirebaseMessaging
import translation.model.Vocabulary
import io.reactivex.Scheduler
import editorial.NotificationRepository
import editorial.NotificationsItemEntity
import app.auth2.IdentifiedFlag
import app.auth2.Logger
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.completable.CompletableSubscribeOn
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableJust
import io.reactivex.internal.operators.flowable.FlowableMap
import merge.StringConcat
import app.share.LambdaAdapter

class NotificationRepositoryImpl(
  private val vocabulary: Vocabulary,
  private val bgScheduler: Scheduler,
  private val dao: Logger
) : NotificationRepository {
  override fun optIn(notification: NotificationsItemEntity): CompletableSubscribeOn {
    // Nothing runs until the returned Completable is subscribed. If the flag update throws, the
    // topic call is skipped and the error reaches the subscriber.
    val source = CompletableFromAction(ActionRunnable {
      // The flag id is the enum name, which observeNotifications turns back with valueOf, so the
      // two must stay in step.
      dao.update(IdentifiedFlag(notification.type.name, true))
      val topic = notification.getEditorialKey()
      FirebaseMessaging.getInstance().subscribeToTopic(topic)
    })
    ObjectHelper.requireNonNull(bgScheduler, "scheduler is null")
    return CompletableSubscribeOn(source, bgScheduler)
  }

  /**
   * Every type starts enabled with a translated title. Entries rebuilt from the store come back
   * with empty titles instead.
   */
  override fun defaultNotifications() = listOf(
    NotificationsItemEntity(
      vocabulary["jcom_notificationsMatchesTitle"].standardText,
      NotificationsItemEntity.EditorialType.MATCH,
      true
    ),
    NotificationsItemEntity(
      vocabulary["jcom_notificationNewsItem"].standardText,
      NotificationsItemEntity.EditorialType.NEWS,
      true
    ),
    NotificationsItemEntity(
      vocabulary["jcom_notificationVideosItem"].standardText,
      NotificationsItemEntity.EditorialType.VIDEOS,
      true
    ),
    NotificationsItemEntity(
      vocabulary["jcom_notificationPromoItem"].standardText,
      NotificationsItemEntity.EditorialType.PROMO,
      true
    )
  )

  override fun observeNotifications(): Flowable<List<NotificationsItemEntity>> {
    val default = FlowableJust(defaultNotifications())
    // The mapping runs on each emission of the stored flags, so every change to the store yields a
    // fresh list.
    val stored = FlowableMap(dao.getAll(), LambdaAdapter(5) { notifications ->
      val list = notifications as List<IdentifiedFlag>
      // An id that is not an EditorialType name makes valueOf throw IllegalArgumentException,
      // which errors the whole stream.
      list.map { NotificationsItemEntity("", NotificationsItemEntity.EditorialType.valueOf(it.id), it.active) }
    })
    // combineLatest emits nothing until both sources have emitted. After that it merges the single
    // default list with each newer stored list through StringConcat.
    return Flowable.combineLatest(default, stored, StringConcat())
  }

  override fun optOut(notification: NotificationsItemEntity): CompletableSubscribeOn {
    val source = CompletableFromAction(ActionRunnable {
      // This follows the same order as optIn: the stored flag changes before the topic
      // unsubscription.
      dao.update(IdentifiedFlag(notification.type.name, false))
      val topic = notification.getEditorialKey()
      FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
    })
    ObjectHelper.requireNonNull(bgScheduler, "scheduler is null")
    return CompletableSubscribeOn(source, bgScheduler)
  }
}
