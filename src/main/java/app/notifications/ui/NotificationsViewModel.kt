/*
 * Builds the notifications list, with a header that depends on whether notifications are enabled.
 * When disabled the header is a plain title row; when enabled it is a SettingsListItem whose click
 * sets loadingState to true. One toggle row per entity follows the header, and toggles start
 * opt-in or opt-out calls held in disposables. The init block feeds itemsLiveData from the
 * repository stream on the UI scheduler.
 */
package app.notifications.ui

import action.CompleteAction
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.deeplink2.VideoPlayerControls
import app.home.base.BaseViewModel2
import app.liveevent.SingleLiveEvent
import header.TitleListItem
import io.reactivex.disposables.CompositeDisposable
import editorial.NotificationRepository
import editorial.NotificationsItemEntity
import org.koin.core.context.GlobalContext

/**
 * Shape of toggle callbacks: the entity, which may be null, and the new checked state.
 */
typealias ListenerToggle = (NotificationsItemEntity?, Boolean) -> Unit

internal class NotificationsViewModel : BaseViewModel2() {

    fun getItems(): LiveData<List<Any>> = items

    fun getLoadingState(): SingleLiveEvent<Boolean> = loadingState

    private val repository: VideoPlayerControls by GlobalContext.get().inject<VideoPlayerControls>()
    private val settingsState: NotificationSettingsState = GlobalContext.get().get()
    private val useCase: NotificationRepository = GlobalContext.get().get()
    private val itemsLiveData = MutableLiveData<List<NotificationsItemEntity>>()
    /**
     * The mapping reads onToggleNotification and loadingState, which are declared below. It does
     * not run during construction, because itemsLiveData starts without a value.
     */
    private val items: LiveData<List<Any>> =
        itemsLiveData.map { settings ->
            val vocabulary = settingsState.vocabulary
            // Clicking the settings row emits true on loadingState for the screen to react to.
            val onSettingsClick = View.OnClickListener { loadingState.value = true }
            val mutableList = mutableListOf<Any>()
            // For example, isEnabled false with isStadium true gives a title row from
            // "jcom_stadium_notificationsGeneralTitle".
            if (!settingsState.isEnabled) {
                mutableList.add(
                    TitleListItem(
                        NotificationsMainItemUI(
                            title = vocabulary.getEntry(
                                if (settingsState.isStadium) {
                                    "jcom_stadium_notificationsGeneralTitle"
                                } else "jcom_notificationsGeneralTitle"
                            ).text
                        )
                    )
                )
            } else {
                // For example, isEnabled true with isStadium false gives a clickable settings row
                // from "jcom_settingsNotifications".
                mutableList.add(
                    SettingsListItem(
                        NotificationsMainItemUI(
                            title = vocabulary.getEntry(
                                if (settingsState.isStadium) {
                                    "jcom_stadium_settingsNotifications"
                                } else {
                                    "jcom_settingsNotifications"
                                }
                            ).text
                        )
                    ) { onSettingsClick.onClick(null) }
                )
            }
            mutableList.addAll(settings
                .map { NotificationToggleItem(it, onToggleNotification) })
            mutableList as List<Any>
        }
    private val disposables = CompositeDisposable()
    private val loadingState = SingleLiveEvent<Boolean>()

    /**
     * Null items are ignored, and only opt-in records an analytics event; completion errors go to
     * an empty handler.
     */
    private val onToggleNotification: ListenerToggle = { item, isOptIn ->
        if (item != null) {
            disposables.add(
                when {
                    isOptIn -> {
                        analytics.trackNotification(item.type.name)
                        useCase.optIn(item)
                    }
                    else -> useCase.optOut(item)

                }
                    .subscribe(CompleteAction()) { }
            )
        }
    }

    init {
        // Each emission replaces the whole list, and stream errors leave the last list in place.
        subscription = useCase.observeNotifications()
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
