package topics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import editorial.NotificationsItemEntity
import editorial.NotificationRepository
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent

/** The push topics the user opted in to or out of, as the notification settings store them. */
class ContentViewModel : ViewModel(), KoinComponent {

    val topics = MutableLiveData<List<NotificationsItemEntity>>()

    // The notification settings join Koin with the push part (NotificationRepositoryImpl);
    // until then there are no stored topics to apply.
    private val subscription: Disposable? = getKoin().getOrNull<NotificationRepository>()
        ?.observeNotifications()
        ?.subscribe({ topics.postValue(it) }, { })

    override fun onCleared() {
        subscription?.dispose()
    }
}
