/*
 * Loads the settings content once, when the view model is created, and maps each ContentSummary to
 * a SettingsItemUI held in settingsItems. The items LiveData turns those into list rows. Rows
 * flagged withSwitcher become LanguageSettingsItem, and their chosen language code is sent to
 * languageEvents. All other rows become CachedRequest, and their clicks are sent to clickEvents.
 * Dependencies are pulled from Koin's global context during construction, so Koin must already be
 * started.
 */
package app.list

import androidx.lifecycle.map
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api2.ContentSummary
import app.api2.DataProvider
import app.calendar.holder.ItemHolder
import app.deeplink2.VideoPlayerControls
import app.home.base.BaseViewModel2
import app.locale.LocaleManager
import app.scroll.rx.LambdaMapper
import app.scroll.rx.LambdaResultAdapter
import app.liveevent.SingleLiveEvent
import com.jalleria.home.R

class SettingsViewModel : BaseViewModel2() {

    // the scope is resolved now, the instance on first use
    val playerControls = org.koin.core.context.GlobalContext.get().getScope(org.koin.core.scope.ScopeDefinition.ROOT_SCOPE_ID).let { scope ->
        lazy { scope.get(VideoPlayerControls::class, null, null) as VideoPlayerControls }
    }

    private val settingsMapper = org.koin.core.context.GlobalContext.get().get(SettingsMapper::class, null, null) as SettingsMapper
    private val settingsRepository = org.koin.core.context.GlobalContext.get().get(DataProvider::class, null, null) as DataProvider
    private val localeManager = org.koin.core.context.GlobalContext.get().get(LocaleManager::class, null, null) as LocaleManager
    private val languagesMapper = org.koin.core.context.GlobalContext.get().get(LanguagesMapper::class, null, null) as LanguagesMapper

    /**
     * Written only by the init subscription's success callback; items is derived from it.
     */
    private val settingsItems: MutableLiveData<List<SettingsItemUI>> = MutableLiveData()

    val clickEvents = SingleLiveEvent<ItemHolder<SettingsItemUI>>()
    val languageEvents = SingleLiveEvent<String>()

    /**
     * Recomputed on every settingsItems change, which builds new row objects for the whole list
     * each time.
     */
    val items: LiveData<List<Any>> = settingsItems.map { settingsItems ->
        settingsItems.map { settingsItem ->
            if (settingsItem.withSwitcher) {
                LanguageSettingsItem(
                    settingsItem = settingsItem,
                    localeManager = localeManager,
                    languagesMapper = languagesMapper,
                    onLanguageSelected = languageEvents::setValue
                )
            } else {
                CachedRequest(
                    settingsItem.id.toString(),
                    settingsItem,
                    R.layout.list_item_settings_simple,
                    clickEvents::setValue
                )
            }
        }
    }

    init {
        val single = settingsRepository.source.observeSingleOnUi()
        // Mapping: order becomes id, pinned decides withSwitcher, and visible becomes withChevron.
        // For example, a summary with pinned true and order 3 becomes a language spinner row whose
        // id is "3".
        val onSuccess = LambdaMapper(13) { list: Any? ->
            settingsItems.setValue(
                (list as List<ContentSummary>).map { summary ->
                    SettingsItemUI(
                        id = summary.order,
                        title = summary.title,
                        withSwitcher = summary.pinned,
                        withChevron = summary.visible
                    )
                }
            )
        }
        // errors are ignored
        val onError = LambdaResultAdapter(10) { _: Any? -> }
        // Errors are swallowed, so a failed load leaves settingsItems unset and items emits
        // nothing.
        val observer = single.subscribe(onSuccess, onError)
        subscription = observer
    }
}
