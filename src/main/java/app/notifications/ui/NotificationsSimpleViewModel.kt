/*
 * Builds the notifications list as a title row followed by one toggle row per entity. The init
 * block subscribes to the repository's notification stream on the UI scheduler and pushes each
 * list into itemsLiveData, and items maps each list to rows. Toggle callbacks start opt-in or
 * opt-out calls, which are kept in disposables until onCleared.
 */
package app.notifications.ui

import action.CompleteAction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.deeplink2.VideoPlayerControls
import app.home.base.BaseViewModel2
import header.TitleListItem
import io.reactivex.disposables.CompositeDisposable
import editorial.NotificationRepository
import editorial.NotificationsItemEntity
import org.koin.core.context.GlobalContext

internal class NotificationsSimpleViewModel : BaseViewModel2() {

    val items: LiveData<List<Any>>

    private val repository: VideoPlayerControls by GlobalContext.get().inject<VideoPlayerControls>()
    private val settingsState: NotificationSettingsState = GlobalContext.get().get()
    private val useCase: NotificationRepository = GlobalContext.get().get()
    private val disposables = CompositeDisposable()
    private val itemsLiveData = MutableLiveData<List<NotificationsItemEntity>>()

    /**
     * Null items are ignored. Opting in records an analytics event with the type name before the
     * call, and opting out records nothing. Completion errors go to an empty handler.
     */
    private val onToggleNotification: (NotificationsItemEntity?, Boolean) -> Unit = { item, isOptIn ->
        if (item != null) {
            disposables.add(
                when {
                    isOptIn -> {
                        analytics.trackNotification(item.type.name)
                        useCase.optIn(item)
                    }
                    else -> useCase.optOut(item)
                }.subscribe(CompleteAction()) { }
            )
        }
    }

    init {
        // Rebuilds the whole row list for each new itemsLiveData value while items is observed, so
        // the title row always comes first.
        this.items = itemsLiveData.map { settings ->
            val state = settingsState
            val onToggled = onToggleNotification
            val mutableList = mutableListOf<Any>()
            // With isStadium true the stadium key "jcom_stadium_notificationsGeneralTitle" is
            // used, otherwise the general one.
            val titleKey =
                if (state.isStadium) "jcom_stadium_notificationsGeneralTitle"
                else "jcom_notificationsGeneralTitle"
            val title =
                state.vocabulary.getEntry(titleKey)
                    .text
            mutableList.add(
                TitleListItem(NotificationsMainItemUI(title))
            )
            mutableList.addAll(
                settings.map { NotificationToggleItem(it, onToggled) }
            )
            mutableList
        }
        // Stream errors go to an empty handler, so the list keeps its last value.
        this.subscription = useCase.observeNotifications()
            .observeOn(uiScheduler)
            .subscribe(
                { itemsLiveData.value = it },
                { }
            )
    }

    /**
     * Disposes pending opt-in and opt-out calls before the base class cleanup runs.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
