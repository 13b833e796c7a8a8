/*
 * Builds the list of menu tabs for the current video and keeps it in step with its sources: push
 * overlay data, video metadata lists, custom panels, commentary, ecommerce, menu panel plugins,
 * end-of-play state and highlights. refresh() is the central path: it rebuilds the whole list,
 * assigns items (whose observer publishes itemsChange and may track a menu open), then restores
 * the previous selection by equality. Choosing a tab goes through indexSelected, whose observer
 * tracks analytics, publishes indexSelectedChange and calls handleTabSelection to drive plugin
 * lifecycle callbacks. The init block wires every source to refresh(), some posted to the main
 * thread, and dispose() clears the list before tearing down streams and listeners.
 */
package com.renrovo.divamobilelib.services

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.plugin.MenuPanelPlugin
import com.renrovo.divamobilelib.plugin.PluginListener
import com.renrovo.divamobilelib.plugin.PluginType
import com.renrovo.divamobilelib.plugin.StatefulPlugin
import com.renrovo.divamobilelib.services.PushEngine.HARItemMode
import com.renrovo.divamobilelib.services.PushEngine.HARItemUtils
import com.renrovo.divamobilelib.services.providers.MultistreamService
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.DebouncedRunner
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.defaults.getMessageOrPlaceholder
import extensions.isEcommerceConfigured
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging4.AppLogger
import kotlin.properties.Delegates

class MenuService(val modulesProvider: ServiceLocator): DivaService()
{
    val handlers: BackgroundExecutor = BackgroundExecutor()

    /**
     * Runs the delayed overlay opening that refresh() schedules for the first tab.
     */
    private val throttle = DebouncedRunner()
    /**
     * Holds a Configuration orientation constant, updated on refresh, configuration changes and
     * menu visibility changes; portrait opens overlays, landscape only closes tracking.
     */
    var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Starts at -1 and changes only through setActualIndex, which keeps actualIndex equal to it.
     */
    private var _actualIndex = -1
    private var previousIndexSelected: Int? = null
    var actualIndex: Int = _actualIndex
        private set

    val itemsChange = EventStream<List<MenuItem>>()
    /**
     * The JvmName is needed because the items property already generates a JVM getter called
     * getItems, which this function would otherwise clash with.
     */
    @JvmName("itemsOf") fun getItems(): List<MenuItem> = items
    /**
     * Makes trackCommentaryOpen fire at most once until dispose() resets the flag.
     */
    private var commentaryOpenTracked = false

    /**
     * Publishes when the list changes, or even when it is equal but non-empty and any item has
     * needToForce set; refresh(needToForce = true) relies on this to re-emit unchanged video list
     * tabs.
     */
    var items: List<MenuItem> by Delegates.observable(listOf()) { _, oldValue, newValue ->
        if (oldValue != newValue || newValue.isNotEmpty() && newValue.any { it.needToForce })
        {
            AppLogger.logDebug("items: " + oldValue.joinToString(", ") { it.title } + " => " + newValue.joinToString(", ") { it.title })
            itemsChange.setValue(newValue)
            // A menu open is tracked only on the empty to non-empty transition, in portrait or
            // with the tablet overlay active, and only if tracking is enabled.
            if (oldValue.isEmpty() && newValue.isNotEmpty() &&
                (orientation == Configuration.ORIENTATION_PORTRAIT || modulesProvider.uiService.tabletOverlayActive) && modulesProvider.playerModel.isTrackingEnabled()
            ) {
                modulesProvider.analyticOverlayService.trackMenuOpen()
            }
        }
    }

    /**
     * Set by the metadata subscription and receiveVideoMetadata; read by refresh() and the
     * indexSelected observer.
     */
    var videoMetadata: VideoMetadataClean? = null

    val indexSelectedChange = EventStream<Int?>()
    /**
     * Delegates.observable calls this after the new value is stored, so code reached from here
     * sees indexSelected already equal to newValue; nothing runs when the value is unchanged.
     */
    var indexSelected: Int? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            AppLogger.logDebug("indexSelected moving from $oldValue to $newValue")
            // An end-of-play tab click is tracked only when moving away from index 0 after end of
            // play, and only if the metadata has a switch video list.
            if (oldValue == 0 && modulesProvider.endOfPlayModule.hasReachedEoP) {
                val videoListClean = videoMetadata?.videoLists?.find { it.behaviour == VideoListBehaviour.switch }
                if (videoListClean != null && newValue != null) {
                    items.getOrNull(newValue)?.let { modulesProvider.analyticsDispatcher.trackEOPMenuItemClick(it.analyticsTag) }
                }
            }

            // track if highlights is clicked
            val highlightsItem = newValue?.let { items.getOrNull(it) }
            if (highlightsItem?.type == MenuItemType.HIGHLIGHTS) {
                // Reads the last replayed alert value; null when nothing has been emitted, so no
                // promotion click is tracked.
                val isControllerVisible = modulesProvider.highlightsModule.highlightsAlertFlow.replayCache.lastOrNull()
                if (isControllerVisible == true) {
                    modulesProvider.analyticsDispatcher.trackHighlightsPromotionClick()
                }
            }

            indexSelectedChange.setValue(newValue)
            val remove = if (newValue != null) items.getOrNull(newValue) else null
            // Must be stored before handleTabSelection, which uses it to send onResume to the
            // previously selected plugin.
            previousIndexSelected = oldValue
            handleTabSelection(newValue, remove)

        }
    }

    private fun setActualIndex(i: Int) {
        // Ignored while the list is empty, so actualIndex stays -1 until the first non-empty list
        // arrives.
        if (i != _actualIndex && items.isNotEmpty()) {
            _actualIndex = i
            actualIndex = i
        }
    }

    val xrayTrackNameChange = EventStream<String?>()
    /**
     * Derived in refresh() from the first contextual push item's navigation link; subscribers are
     * told only on a real change.
     */
    var xrayTrackName: String? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            xrayTrackNameChange.setValue(newValue)
        }
    }

    /**
     * Rebuilds the menu from scratch on every call. selectFirst forces index 0 only when an
     * end-of-play tab is present; needToForce is passed into video list tabs so the items observer
     * publishes even an equal list.
     */
    fun refresh(selectFirst: Boolean = false, needToForce: Boolean = false)
    {
        // Checks the list from the previous refresh, so the commentary open is tracked on the
        // first portrait refresh after a commentary tab exists.
        val commentaryItem = this.items.find { it.type == MenuItemType.COMMENTARY_OVERLAY }
        if (commentaryItem != null && modulesProvider.activityService.currentOrientation == ActivityService.DisplayOrientation.PORTRAIT &&
            !commentaryOpenTracked && modulesProvider.playerModel.isTrackingEnabled()) {
            // track the commentary opening only once
            commentaryOpenTracked = true
            modulesProvider.analyticsDispatcher.trackCommentaryOpen()
        }

        AppLogger.logDebug("MENU REFRESH")
        modulesProvider.activityService.currentConfiguration?.let { orientation = it.orientation }

        val harItems = modulesProvider.pushService.overlayTrackMenu.data
        xrayTrackName = harItems?.firstOrNull { it.mode == HARItemMode.CONTEXTUAL }?.let { HARItemUtils.parseTrackName(it.navigationLink) }
        val contextualItem = harItems?.firstOrNull { it.mode == HARItemMode.CONTEXTUAL }
        // The contextual push item is opened straight away as an overlay and never becomes a tab.
        if (contextualItem != null) {
            val dataMenuItem = MenuItem( contextualItem.id, contextualItem.title, contextualItem.trackingId, MenuItemType.DATA_OVERLAY, contextualItem.navigationLink, 0)
            modulesProvider.analyticOverlayService.openOverlay(dataMenuItem, true)
        }

        // Data tabs appear when the metadata declares no capabilities at all or enables data
        // panels; contextual items are left out because they were handled above.
        val dataMenuItems = if (this.videoMetadata?.capabilities == null || (this.videoMetadata?.capabilities?.dataPanels == true && harItems != null))
            harItems?.filter { it.mode != HARItemMode.CONTEXTUAL }?.map { item ->
                MenuItem(
                    id =  item.id,
                    title =  item.title,
                    analyticsTag =  item.trackingId,
                    type =  MenuItemType.DATA_OVERLAY,
                    feedUrl =  item.navigationLink,
                    pollingInterval =  0
                )
            } ?: listOf()
        else
            listOf()

        val itemType = modulesProvider.endOfPlayModule.menuItemType
        // True when no end-of-play type is set, or when squeeze-back is inactive, the end-of-play
        // view is hidden, the type is not EOP and no tablet overlay is active. Example: type
        // RELATED with all of those inactive gives true, so no related tab is built and the
        // highlights tab may show.
        val eopDisabled = (!modulesProvider.endOfPlayModule.squeezeBackModule.isActive() && !modulesProvider.endOfPlayModule.isVisible() && itemType != MenuItemType.EOP && !modulesProvider.uiService.tabletOverlayActive) || itemType == null
        val recommendedItem = if (eopDisabled) {
            listOf()
        } else {
            when (itemType) {
                MenuItemType.EOP -> {
                    val recommendedTitle = getMessageOrPlaceholder(modulesProvider.configuration.dictionary, "diva_eop_recommendation_title")
                    // Prefers the recommended switch list and falls back to the first switch list;
                    // the analytics tag falls back to a fixed id when neither exists.
                    val recommendedVideoList = videoMetadata?.videoLists?.firstOrNull { it.isRecommended && it.behaviour == VideoListBehaviour.switch } ?: videoMetadata?.videoLists?.firstOrNull { it.behaviour == VideoListBehaviour.switch }

                    val recommendedVideoListId = recommendedVideoList?.id ?: "eop_recommended_videolist"
                    val recommendedVideoListMenuItem = MenuItem(
                        id = "d3_eop_recommended",
                        title = recommendedTitle,
                        analyticsTag = recommendedVideoListId,
                        type = MenuItemType.EOP,
                        feedUrl = "",
                        pollingInterval = 0,
                        videoList = recommendedVideoList
                    )
                    listOf(recommendedVideoListMenuItem)
                }

                MenuItemType.UPNEXT -> {
                    val upNextMenuTitle = getMessageOrPlaceholder(modulesProvider.configuration.dictionary, "diva_eop_upnext_title")
                    val menuItem = MenuItem(
                        id = "d3_eop_upnext",
                        title = upNextMenuTitle,
                        analyticsTag = "chainplay_active",
                        type = MenuItemType.UPNEXT,
                        feedUrl = "",
                        pollingInterval = 0,
                        videoList = null
                    )
                    listOf(menuItem)
                }
                MenuItemType.RELATED -> {
                    // The related row title, when present, is used as the dictionary key in place
                    // of the default key.
                    val relatedTitle = getMessageOrPlaceholder(modulesProvider.configuration.dictionary,
                        modulesProvider.endOfPlayModule.relatedModule.currentState()?.readRelatedClean()?.rowTitle ?: "diva_eop_related_title")
                    val relatedItem = MenuItem(
                        id = "d3_eop_related",
                        title = relatedTitle,
                        analyticsTag = "related_active",
                        type = MenuItemType.RELATED,
                        feedUrl = "",
                        pollingInterval = 0,
                        videoList = null
                    )
                    listOf(relatedItem)
                }
                else -> listOf()
            }
        }

        // Highlights are offered only when available and no end-of-play tab is in play.
        val highlightsItem = if (modulesProvider.highlightsModule.highlightsAvailableFlow.value && eopDisabled) {
            val highlightsTitle = getMessageOrPlaceholder(modulesProvider.configuration.dictionary, "diva_videolist_title_highlights")
            val menuItem = MenuItem(
                id = "highlights",
                title = highlightsTitle,
                analyticsTag = "highlights",
                type = MenuItemType.HIGHLIGHTS,
                feedUrl = "",
                pollingInterval = 0,
                videoList = null
            )
            listOf(menuItem)
        } else {
            listOf()
        }

        // Add first multistream as extra menu item
        var menu = MultistreamService.videoListFrom(videoMetadata)?.menu ?: ""
        var addMultistreamMenu = menu.isNotEmpty()
        val multistreamItems = this.videoMetadata?.videoLists?.mapNotNull { videoList ->
            if (videoList.menu.isEmpty()) {
                return@mapNotNull null
            }

            // if we are in EOP, we skip the videoList included in the recommendedItem
            if (!eopDisabled) {
                val eopVideoList = recommendedItem.firstOrNull()?.videoList
                if (videoList == eopVideoList) {
                    return@mapNotNull null
                }
            }

            // Multistream menu item
            if (listOf(VideoListBehaviour.multistreamSwitch).contains(videoList.behaviour)) {
                if (addMultistreamMenu) {
                    addMultistreamMenu = false
                    return@mapNotNull MenuItem(
                        id = "D3_multistream",
                        title = videoList.menu,
                        analyticsTag = videoList.id,
                        type = MenuItemType.MULTISTREAM,
                        feedUrl = "",
                        pollingInterval = 0,
                        videoList = videoList
                    )
                }
                return@mapNotNull null
            }

            // Classic videolist menu item
            if (videoList.feedUrl.isEmpty() || listOf(VideoListBehaviour.multistreamMultiview, VideoListBehaviour.multiview).contains(videoList.behaviour)) {
                return@mapNotNull null
            }

            MenuItem(
                id = "D3_videolist_${videoList.menu}",
                title = videoList.menu,
                analyticsTag = videoList.id,
                type = MenuItemType.VIDEO_LIST,
                feedUrl = "",
                pollingInterval = videoList.pollingInterval.toLong(),
                videoList = videoList,
                needToForce = needToForce,
            )
        } ?: listOf()

        // custom data panels
        val customItems = this.videoMetadata?.customDataPanels?.mapNotNull {
            if (it.feedUrl.isEmpty() || it.menu.isEmpty())
                return@mapNotNull null
            MenuItem(
                id = it.menu,
                title = it.menu,
                analyticsTag = it.id,
                type = MenuItemType.CUSTOM_OVERLAY,
                feedUrl = it.feedUrl,
                pollingInterval = it.pollingInterval.toLong()
            )
        } ?: listOf()

        // commentary tab
        val commentaryTab = if (videoMetadata?.capabilities?.commentary == true && (modulesProvider.configuration.settings.pushEngine.playByPlayCollectionEnabled || modulesProvider.configuration.settings.pushEngine.editorialCollectionEnabled) && modulesProvider.pushService.hasData) {
            listOf(MenuItem(
                id = "d3_commentary",
                title = "diva_playbyplay",
                analyticsTag = "commentary",
                type = MenuItemType.COMMENTARY_OVERLAY,
                feedUrl = "",
                pollingInterval = 0
            ))
        } else {
            listOf()
        }

        // Hidden while highlight mode is on.
        val ecommerceTab = if (modulesProvider.configuration.settings.ecommerce.isEcommerceConfigured() && !isHighlightMode()) {
            val ecommerce = modulesProvider.configuration.settings.ecommerce
            listOf(MenuItem(
                id = ecommerce.wordTag,
                title = ecommerce.wordTag,
                analyticsTag = ecommerce.ecommerceId,
                type = MenuItemType.ECOMMERCE,
                feedUrl = ecommerce.feedUrl,
                pollingInterval = 0
            ))
        } else {
            listOf()
        }

        // Only usable MENU_PANEL plugins that really are MenuPanelPlugin instances become tabs, in
        // registry iteration order.
        val plugins = modulesProvider.activityService.divaFragment.pluginManager.registry.let { pluginManager ->
            pluginManager.plugins.values.filter { plugin -> plugin.type == PluginType.MENU_PANEL && plugin.isUsable }
        }
            .filterIsInstance<MenuPanelPlugin>()
            .map { menuPanelPlugin ->
                MenuItem(
                    id = menuPanelPlugin.pluginId,
                    title = menuPanelPlugin.getDefinition().title,
                    analyticsTag = menuPanelPlugin.getDefinition().analyticID,
                    type = MenuItemType.PLUGGED,
                    feedUrl = "",
                    pollingInterval = 0,
                    plugin = menuPanelPlugin
                )
            }

        // chapter selected
        val chapterSelected = indexSelected?.let { items.getOrNull(it) }

        // Tab order is custom, ecommerce, multistream, data, plugins, highlights, commentary, then
        // the EOP recommendation last. An UPNEXT or RELATED item replaces the whole menu, giving a
        // single tab.
        var finalItems = if (recommendedItem.isEmpty() || recommendedItem.any { it.type == MenuItemType.EOP }) {
            customItems + (
                ecommerceTab + (
                    multistreamItems + (
                        dataMenuItems + (
                            plugins + (
                                highlightsItem + (commentaryTab + recommendedItem)
                            )
                        )
                    )
                )
            )
        } else {
            recommendedItem
        }

        items = finalItems

        // With no previous selection the first tab becomes the actual index and, one second later,
        // its overlay opens if the orientation is portrait at that moment.
        if (chapterSelected == null) {
            setActualIndex(0)

            if (items.isNotEmpty() && _actualIndex >= 0) {
                val menuItem = items[_actualIndex]
                throttle.schedule(1000)
                {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT)
                        modulesProvider.analyticOverlayService.openOverlay(menuItem)
                }
            }
        } else {
            // The old selection is matched by equality; if it vanished the selection falls back to
            // 0, and the observer runs only if the index actually changed.
            val selectedIndex = items.indexOf(chapterSelected)
            indexSelected = if (selectedIndex == -1) 0 else selectedIndex
        }

        if (selectFirst && !eopDisabled) {
            indexSelected = 0
        }
    }

    /**
     * A null selection counts as 0. Portrait tracks a menu open and opens the selected overlay,
     * landscape tracks a close, and other orientations, an out-of-range index or suppressed
     * tracking do nothing.
     */
    private fun trackAnalytics() {
        val indexSelected = indexSelected ?: 0
        if (indexSelected != -1 && indexSelected < items.size && !modulesProvider.playerModel.isTrackingSuppressed()) {
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    val item = items[indexSelected]
                    modulesProvider.analyticOverlayService.trackMenuOpen()
                    modulesProvider.analyticOverlayService.openOverlay(item)
                }
                Configuration.ORIENTATION_LANDSCAPE -> modulesProvider.analyticOverlayService.trackClose()
            }
        }
    }

    override fun dispose()
    {
        // Cleared before the streams are disposed so subscribers still receive the empty list.
        items = listOf()

        itemsChange.dispose()
        indexSelectedChange.dispose()

        modulesProvider.pushService.timelineEnabledChanged.unsubscribeOwner(this)
        modulesProvider.activityService.divaFragment.pluginManager.signal.removeListener(pluginManagerSignalListener)

        handlers.dispose()
        commentaryOpenTracked = false

        super.dispose()
    }

    /**
     * Based on the actual index rather than indexSelected; a negative index maps to 0, so with
     * _actualIndex -1 and three items the first item is returned. Null when empty or out of range.
     */
    val menuItemSelected: MenuItem?
        get()
        {
            if (items.isEmpty())
                return null

            val index = if (_actualIndex <= 0) 0 else _actualIndex

            if (index >= items.size)
                return null

            return items[index]
        }

    /**
     * menuItem, when given, is used instead of looking up the index; a null index or missing item
     * stops here.
     */
    fun handleTabSelection(indexSelectedValue: Int?, menuItem: MenuItem?) {

        if (indexSelectedValue == null)
            return

        val item = menuItem ?: items.getOrNull(indexSelectedValue) ?: return

        // Called from the indexSelected observer, indexSelected already holds the new value, so
        // this tells whether the new tab is an end-of-play kind (EOP, UPNEXT or RELATED).
        val isEOP = indexSelected?.let { index ->
            val item = items.getOrNull(index)
            item != null && (item.type == MenuItemType.EOP || item.type == MenuItemType.UPNEXT || item.type == MenuItemType.RELATED)
        } ?: false

        // when the tab changes, we dispatch onResume to the previously selected plugin, if any
        previousIndexSelected?.takeIf { it > -1 && it != indexSelectedValue }?.let { oldIndex ->
            items.getOrNull(oldIndex)?.let { oldItem ->
                oldItem.plugin?.getDefinition()?.lifecycleListener?.onResume()
            }
        }
        item.plugin?.let { plugin ->
            plugin.getDefinition().lifecycleListener?.onStart()
        }

        if (items.isNotEmpty() && items.size > indexSelectedValue) {
            items.getOrNull(indexSelectedValue)?.let {
                // End-of-play tabs skip click tracking, but overlay events are sent for every tab.
                if (!isEOP) {
                    modulesProvider.analyticOverlayService.trackMenuItemClick(it)
                }
                modulesProvider.analyticOverlayService.overlayTrackEvents(it, false)
            }
        }

        // Choosing the highlights tab counts as a user interaction for the highlights module.
        if (item.type == MenuItemType.HIGHLIGHTS) {
            modulesProvider.highlightsModule.onUserInteraction()
        }
    }

    /**
     * Posted to the main handler, so the selection happens later on the main thread; an unknown id
     * does nothing. trackEvent adds an overlay event on top of whatever the indexSelected observer
     * sends.
     */
    fun selectFromID(id: String, trackEvent: Boolean = true) {
        val uiHandler = BackgroundExecutor.mainHandler
        uiHandler.post {
            items.find { p -> p.id == id }?.let { item ->
                indexSelected = items.indexOf(item)

                if (trackEvent) {
                    modulesProvider.analyticOverlayService.overlayTrackEvents(item, false)
                }
            }
        }
    }

    fun isHighlightMenuSelected(): Boolean {
        // Uses indexSelected, else actualIndex when it is not negative, else 0, and compares it
        // with the first highlights tab's position.
        val currentIndex = modulesProvider.menuService.indexSelected ?: if (modulesProvider.menuService.actualIndex >= 0) modulesProvider.menuService.actualIndex
            else 0

        return items.indexOfFirst { it.type == MenuItemType.HIGHLIGHTS } == currentIndex
    }

    // Closing the menu and its overlays ends their analytics sessions (the overlay analytics service keeps them).
    fun closeOverlay() = modulesProvider.analyticOverlayService.closeOverlay()
    fun closeMenu() = modulesProvider.analyticOverlayService.closeMenu()
    fun closeContextualOverlay() = modulesProvider.analyticOverlayService.closeContextualOverlay()

    fun isHighlightMode(): Boolean {
        return modulesProvider.highlightsModule.isHighlightMode()
    }

    /**
     * Only when a restart is needed is the list emptied first; refresh() then sees no previous
     * selection and reselects the first tab, and the empty to non-empty change can track a menu
     * open again.
     */
    fun receiveVideoMetadata(oldMetaData: VideoMetadataClean?, new: VideoMetadataClean) {
        this.videoMetadata = new
        if (modulesProvider.videoMetadataService.needToRestart) {
            this.items = listOf()
            this.refresh()
        }
    }

    /**
     * Each signal schedules refresh() on the main looper after 500 ms; plugin changes count only
     * for menu panel plugins.
     */
    private val pluginManagerSignalListener = object : PluginListener {
        override fun collectionChanged() {
            // refresh after a short delay
            val looper = Looper.getMainLooper()
            val handler = Handler(looper)
            handler.postDelayed({ refresh() }, 500)
        }

        override fun orientationChanged() {
            // refresh after a short delay
            val looper = Looper.getMainLooper()
            val handler = Handler(looper)
            handler.postDelayed({ refresh() }, 500)
        }

        override fun pluginChanged(plugin: StatefulPlugin) {
            if (plugin is MenuPanelPlugin) {
                val looper = Looper.getMainLooper()
                val handler = Handler(looper)
                handler.postDelayed({ refresh() }, 500)
            }
        }
    }

    init
    {
        // A metadata change forces re-emission when the old and new video lists differ by
        // equality.
        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange.subscribe { (oldMetaData, newMetaData) ->
            this.videoMetadata = newMetaData
            refresh(false, oldMetaData?.videoLists != newMetaData?.videoLists)
        })

        addDisposable(modulesProvider.pushService.overlayTrackMenu.dataChange.subscribe { refresh() })

        addDisposable(modulesProvider.pushService.timelineEnabledChanged.observeNotNullOnMain(this) { refresh() })

        addDisposable(modulesProvider.pushService.commentaryItemsChange.subscribe { refresh() })

        addDisposable(modulesProvider.multistreamService.videoListModelChange.subscribe { refresh() })

        // A configuration change only re-tracks analytics and does not rebuild the menu.
        addDisposable(modulesProvider.activityService.onConfigurationChanged.subscribe { conf ->
            orientation = conf.orientation
            trackAnalytics()
        })

        // Menu visibility is acted on only when a current configuration exists; visible re-tracks
        // the selection and hidden tracks a close.
        addDisposable(modulesProvider.uiService.menuVisibilityChange.subscribe { visibility ->
            modulesProvider.activityService.currentConfiguration?.orientation?.let {
                orientation = it
                when (visibility) {
                    true -> trackAnalytics()
                    false -> modulesProvider.analyticOverlayService.trackClose()
                }
            }
        })

        // Reaching end of play asks refresh() to select the first tab.
        addDisposable(modulesProvider.endOfPlayModule.hasReachedEoPChange.subscribe { hasReached ->
            refresh(selectFirst = hasReached)
        })

        addDisposable(modulesProvider.endOfPlayModule.videoListModelChange.subscribe { item ->
            val uiHandler = BackgroundExecutor.mainHandler
            uiHandler.post {
                refresh(modulesProvider.endOfPlayModule.hasReachedEoP)
            }
        })

        // These module listeners post refresh() to the main handler, passing whether end of play
        // has been reached as selectFirst.
        modulesProvider.endOfPlayModule.squeezeBackModule.addListener { fragment ->
            val uiHandler = BackgroundExecutor.mainHandler
            uiHandler.post {
                this.refresh(modulesProvider.endOfPlayModule.hasReachedEoP)
            }
        }

        modulesProvider.endOfPlayModule.upNextModule.addListener { event ->
            val uiHandler = BackgroundExecutor.mainHandler
            uiHandler.post {
                this.refresh(modulesProvider.endOfPlayModule.hasReachedEoP)
            }
        }

        modulesProvider.endOfPlayModule.relatedModule.addListener { event ->
            val uiHandler = BackgroundExecutor.mainHandler
            uiHandler.post {
                this.refresh(modulesProvider.endOfPlayModule.hasReachedEoP)
            }
        }

        modulesProvider.activityService.divaFragment.pluginManager.signal.addListener(pluginManagerSignalListener)

        // Every highlights availability value, including the first one collected, rebuilds the
        // menu on the main dispatcher for as long as the owner's lifecycle scope is active.
        modulesProvider.lifecycleOwner.lifecycleScope.launch {
            modulesProvider.highlightsModule.highlightsAvailableFlow.collect {
                withContext(Dispatchers.Main) {
                    refresh()
                }
            }
        }
    }
}
