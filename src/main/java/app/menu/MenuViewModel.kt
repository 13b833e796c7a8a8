/*
 * Holds the navigation drawer's state: the top-level menu list, an expanded submenu list, the
 * current selection, and one-shot events for navigation, drawer actions and links. MenuItemsMapper
 * fills menuItems; displayItems and the other derived LiveData rebuild from it, and row clicks
 * come back through onMenuItemClicked. A click either closes the menu and switches the navigator's
 * content, expands an item that has a child menu, or selects an item and emits its direction. The
 * loading flag is true while a submenu is shown, which hides the main list through menuVisible.
 */
package app.menu

import androidx.lifecycle.map
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config2.ConfigProvider
import app.config2.ConfigRepository
import app.config2.MenuItemEntity
import com.jalleria.R
import drawer.DrawerAction
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import menuaction.MenuAction
import menuaction.OpenFlowAction
import menuaction.OpenLinkAction
import app.targets.FragmentTarget
import app.targets.UrlTarget
import app.deeplink2.ContentType
import app.deeplink2.VideoPlayerControls
import app.dispatch3.TaggedObserver
import app.home.adapter.TeamsItem
import app.home.adapter.VideosItem
import app.home.base.BaseViewModel2
import app.telemetry.CalendarSettings
import app.liveevent.SingleLiveEvent
import direction.AnchoredDirection
import direction.MenuDirection
import editorial.NotificationRepository
import app.locale.LocaleManager
import menutype.ClickedItem
import org.koin.core.context.GlobalContext
import app.list.ListItem
import app.calendar.holder.ItemHolder
import settings.AppSettings
import settings.SettingsChange

class MenuViewModel : BaseViewModel2() {

    /**
     * These dependencies are pulled from Koin's global context during construction, so Koin must
     * be started before this view model is created.
     */
    val settingsRepository: ConfigProvider = GlobalContext.get().get()

    val contentRepository: AppSettings = GlobalContext.get().get()

    val dependencies: MenuDependencies = GlobalContext.get().get()

    val navigator: VideoPlayerControls = GlobalContext.get().get()

    val layoutRepository: NotificationRepository = GlobalContext.get().get()

    val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()


    val menuItems: MutableLiveData<List<MenuItemUI>> = MutableLiveData<List<MenuItemUI>>()

    /**
     * Rebuilds the whole row list on every menuItems change. DISPLAY_SPACE entries become
     * separators keyed by their layout id, items with a child menu use VideosItem, and the rest
     * use TeamsItem; both route clicks back to onMenuItemClicked.
     */
    val displayItems: LiveData<List<ListItem<*>>> = menuItems.map { items ->
        items.map { item ->
            when {
                item.menuType == ClickedItem.DISPLAY_SPACE -> ListItem(
                    R.layout.list_item_menu_space_separator.toString(),
                    Unit,
                    R.layout.list_item_menu_space_separator
                )

                item.hasChildMenu -> VideosItem(item) { onMenuItemClicked((it as ItemHolder<*>).item as MenuItemUI) }
                else -> TeamsItem(item) { onMenuItemClicked((it as ItemHolder<*>).item as MenuItemUI) }
            }
        }
    }



    /**
     * Rows of the currently expanded submenu, set by expandMenuItem: a header for the parent
     * followed by one row per sub-item.
     */
    val adapterItems: MutableLiveData<List<ListItem<*>>> = MutableLiveData<List<ListItem<*>>>()

    /**
     * LiveData for managing loading state.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * LiveData for managing selected direction.
     */
    val selectedDirection: SingleLiveEvent<MenuDirection> = SingleLiveEvent<MenuDirection>()

    /**
     * LiveData for managing selected tag.
     */
    val selectedTag: SingleLiveEvent<String> = SingleLiveEvent<String>()

    /**
     * Resolved lazily, only on first access.
     */
    val configService: Lazy<CalendarSettings> = GlobalContext.get().inject()

    val pendingAction: SingleLiveEvent<SettingsChange> = SingleLiveEvent<SettingsChange>()

    val refreshRequests = SingleLiveEvent<Unit>()

    val subscriptions = io.reactivex.disposables.CompositeDisposable()


    /**
     * Observer for the navigator's current item.
     */
    val itemsObserver: TaggedObserver = TaggedObserver(this, 3)

    val featureService: Lazy<LocaleManager> = GlobalContext.get().inject()

    // The main screen's side (MainFragment): the config's menu, the drawer, menu actions and links
    val configRepository: ConfigRepository = GlobalContext.get().get()
    val menuRepository get() = contentRepository
    val menuSync = MenuSync(layoutRepository)
    val syncDisposables get() = subscriptions
    val mainScheduler get() = uiScheduler
    var menuLoad: Disposable? = null
    val secondaryItems: LiveData<List<ListItem<*>>> get() = adapterItems
    /**
     * True whenever no submenu is expanded; expandMenuItem sets loading to true, which hides the
     * main list.
     */
    val menuVisible: LiveData<Boolean> = loading.map { expanded -> !expanded }
    /**
     * Converts each emitted direction into an action: fragment targets open a flow with their
     * arguments, and URL targets open the link.
     */
    val menuActionEvent: LiveData<MenuAction> = selectedDirection.map { direction ->
        when (direction) {
            is FragmentTarget -> OpenFlowAction(direction.destinationId, direction.arguments)
            is UrlTarget -> OpenLinkAction(direction.url)
        }
    }
    val drawerActionEvent = SingleLiveEvent<DrawerAction>()
    val navigationResetEvent = SingleLiveEvent<Unit>()
    /**
     * Carries the privacy policy URL emitted by openPrivacyPolicy.
     */
    val openLinkEvent = SingleLiveEvent<String>()

    fun <T> withSchedulers(single: Single<T>): Single<T> = single.applySchedulers()
    /**
     * Creates a fresh mapper per load; each call replaces menuItems and clears any selection.
     */
    fun onMenuLoaded(items: List<MenuItemEntity>) = MenuItemsMapper(this).invoke(items)
    fun onDrawerAction(action: DrawerAction) = drawerActionEvent.setValue(action)
    /**
     * True when item is the parent of the selected sub-item, not when item is itself selected.
     */
    fun isCurrent(item: MenuItemUI) = SelectedTagPredicate(this).invoke(item)
    /**
     * Goes through selectByTag rather than onMenuItemClicked, so a HOME item, if the menu has one,
     * is selected and its direction emitted instead of only closing the menu.
     */
    fun openHome() = selectByTag(ClickedItem.HOME.key)
    fun openPrivacyPolicy() = openLinkEvent.setValue(configRepository.getConfig().privacyPolicyUrl)

    /**
     * Shows a submenu for item: a header row reuses the item and collapses the submenu when
     * clicked, followed by one clickable row per sub-item. For example, three sub-items give four
     * rows. Items without a child menu are ignored.
     */
    fun expandMenuItem(item: MenuItemUI) {
        if (!item.hasChildMenu) return
        val title = ListItem(
            item.menuId,
            item,
            R.layout.list_item_menu_subitem,
            { setLoading(false) }
        )
        val submenu = item.subItems.map { submenuItem ->
            TeamsItem(submenuItem) { onMenuItemClicked((it as ItemHolder<*>).item as MenuItemUI) }
        }
        adapterItems.value = listOf(title) + submenu
        // adapterItems is filled before loading turns true and the main list is hidden.
        setLoading(true)
    }

    /**
     * Searches top-level items in order, each followed by its sub-items, and returns the first
     * match. Returns null when nothing matches or no menu has been loaded.
     */
    fun findMenuItem(predicate: (MenuItemUI) -> Boolean): MenuItemUI? {
        return (menuItems.value ?: emptyList())
            .flatMap { listOf(it) + it.subItems }
            .firstOrNull(predicate)
    }

    /**
     * The home, calendar, news, video and search tags close the menu and switch the navigator
     * directly without changing the selection; any other tag goes through selectByTag.
     */
    fun onMenuItemClicked(clicked: MenuItemUI) {
        val tag = clicked.tag

        when (tag) {
            ClickedItem.HOME.key -> {
                closeMenu()
            }

            ClickedItem.HOME_CALENDAR.key -> {
                closeMenu()
                navigator.setListener(ContentType.HOME_CALENDAR)
            }

            ClickedItem.HOME_NEWS.key -> {
                closeMenu()
                navigator.setListener(ContentType.HOME_NEWS)
            }

            ClickedItem.HOME_VIDEOS.key -> {
                closeMenu()
                navigator.setListener(ContentType.HOME_VIDEOS)
            }

            ClickedItem.SEARCH.key -> {
                closeMenu()
                navigator.release()
            }

            else -> {
                selectByTag(tag)
            }
        }
    }

    fun closeMenu() {
        navigator.pause()
    }

    /**
     * Unknown tags are ignored. An item with a child menu only expands; any other item collapses
     * an open submenu, updates the selection flags, and emits its direction and tag.
     */
    fun selectByTag(tag: String) {
        val selectedItem = findMenuItem { it.tag == tag } ?: return

        if (selectedItem.hasChildMenu) {
            expandMenuItem(selectedItem)
        } else {
            setLoading(false)
            var items = menuItems.value ?: emptyList()

            val matchedItem = findMenuItem { it.tag == tag }
            val isAnchoredDirection = matchedItem?.menuDirection is AnchoredDirection

            // Anchored destinations keep the current selection
            if (!isAnchoredDirection) {
                // Only rows whose tag equals tag are flagged. For example, choosing sub-item "b"
                // under "a" flags only "b", and SelectedTagPredicate then reports "a" as current.
                items = items.map { item ->
                    item.copy(
                        isSelected = item.tag == tag,
                        subItems = item.subItems.map { subItem ->
                            subItem.copy(isSelected = subItem.tag == tag)
                        }
                    )
                }
            }
            // Assigned even when unchanged, which still rebuilds displayItems.
            menuItems.value = items

            // The selection is published before the direction and tag events, so their observers
            // see the updated rows.
            selectedDirection.value = selectedItem.menuDirection
            selectedTag.value = tag
        }
    }

    /**
     * Skips equal values, so observers of loading and menuVisible are only notified on an actual
     * change.
     */
    fun setLoading(condition: Boolean) {
        if (loading.value != condition) {
            loading.value = condition
        }
    }

    /**
     * Removes the observer that MenuItemsMapper attached with observeForever; otherwise the
     * navigator's LiveData would keep referencing this view model after it is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        subscriptions.dispose()
        disposables.dispose()
        navigator.getItem().removeObserver(itemsObserver)
    }
}
