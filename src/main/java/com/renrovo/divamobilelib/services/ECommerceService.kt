/*
 * Shows at most one shop item at a time from the item list, hides it while a play-by-play alert or
 * VR mode is active, and records companion-type clicks against the current video id. Each input
 * setter (settings, vrEnable, goalAlertVisible, availableItems, videoId) reruns currentItemUpdate
 * only when its value really changes. currentItemUpdate picks the first item whose id is not in
 * blacklist, blacklists it and posts a timed dismiss on the main handler. The companion bind wires
 * engine streams to these setters.
 */
package com.renrovo.divamobilelib.services

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.renrovo.divacorelib.models.EcommerceClean
import com.renrovo.divamobilelib.DivaEngine
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.extensions.observableEvent
import com.renrovo.divamobilelib.services.PushEngine.ActionType
import com.renrovo.divamobilelib.services.PushEngine.ShopData
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import kotlin.properties.Delegates
import app.logging4.AppLogger

class ECommerceService(val context: Context) : DivaService() {
    // The setters in the call form the engine uses.
    @JvmName("videoIdSet") fun setVideoId(value: String) { videoId = value }
    @JvmName("clickedItemsSet") fun setClickedItems(value: List<ECommerceClickedItem>) { clickedItems = value }

    /**
     * Its mainHandler holds the pending auto-dismiss; dismiss and currentInvalidate remove every
     * callback queued on it.
     */
    val handlers = BackgroundExecutor()

    val currentItemChange = EventStream<ShopData?>()

    /**
     * Assigned only by currentItemUpdate, dismiss and currentInvalidate; null means nothing is
     * shown.
     */
    var currentItem: ShopData? by Delegates.observableEvent(null, currentItemChange)

    val clickedItemsChange = EventStream<List<ECommerceClickedItem>>()
    /**
     * Grows by one entry for each companion click in open(), so the same videoId and extId pair
     * can appear more than once.
     */
    var clickedItems: List<ECommerceClickedItem> by Delegates.observableEvent(listOf(), clickedItemsChange)

    init {
        disposables.addAll(listOf(currentItemChange, clickedItemsChange, handlers))
        disposables.addAll(listOf(
                currentItemChange.subscribeRaw(true) { e -> AppLogger.logDebug("current: $e") },
                clickedItemsChange.subscribeRaw(true) { e -> AppLogger.logDebug("clicked items: $e") }
        ))
    }

    /**
     * Set from bind while a play-by-play event is present; while this or vrEnable is true, no item
     * is shown.
     */
    private var goalAlertVisible: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                currentItemUpdate()
            }
        }

    var settings: EcommerceClean? = null
        set(value) {
            if (field != value) {
                field = value
                currentItemUpdate()
            }
        }

    private var vrEnable: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                currentItemUpdate()
            }
        }

    /**
     * Candidates in order: the first one not yet blacklisted is shown.
     */
    private var availableItems: List<ShopData> = listOf()
        set(value) {
            if (field != value) {
                field = value
                currentItemUpdate()
            }
        }

    var videoId: String = ""
        set(value) {
            if (field != value) {
                field = value
                currentItemUpdate()
            }
        }

    /**
     * Returns at once when no item is shown. External items open actionUrl in an ACTION_VIEW
     * intent, companion items add a click record, and other action types do nothing.
     */
    fun open() {
        val item = currentItem ?: return
        when (item.actionType) {
            ActionType.external -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.actionUrl))
                ContextCompat.startActivity(context, intent, null)
            }
            ActionType.companion -> {
                // An empty videoId means no video is known, so the click is logged and dropped.
                if (videoId == "") { AppLogger.logError("item clicked with no video id $item"); return }
                // Companion items must carry an extId, or the non-null assertion throws.
                clickedItems = clickedItems + ECommerceClickedItem(videoId, item.extId!!)
            }
            else -> {}
        }
    }

    /**
     * Ids already shown. Only currentItemUpdate adds to it; resetBlackList and a seek with
     * showNotificationsOnce off empty it.
     */
    internal var blacklist: List<String> = listOf()

    fun currentInvalidate() { handlers.mainHandler.removeCallbacksAndMessages(null); currentItem = null }

    fun currentItemUpdate() {
        // Suppression wins: the item is dropped, but its id stays blacklisted, so it will not come
        // back when the alert or VR mode ends.
        if (goalAlertVisible || vrEnable) { currentInvalidate(); return }
        // A shown item stays until dismissed, so input changes never replace it.
        if (currentItem != null) {
            return
        }

        // Example: items a, b, c with blacklist [a] show b and make the blacklist [a, b]. dismiss
        // does not call this method, so c appears only when an input setter next changes.
        val filteredItems = availableItems.filter { !(blacklist.contains(it.id)) }
        currentItem = filteredItems.firstOrNull()

        currentItem?.let {
            blacklist = blacklist + it.id;
            // A duration of zero or less leaves the item up until it is dismissed or suppressed.
            if (it.displayDuration > 0) {
                handlers.mainHandler.postDelayed({ dismiss() }, it.displayDuration)
            }
        }
    }

    fun dismiss() {
        handlers.mainHandler.removeCallbacksAndMessages(null)
        currentItem = null
    }

    fun resetBlackList() {
        blacklist = listOf()
    }

    companion object {
        /**
         * Returns the subscriptions for the caller to dispose. In highlight mode nothing is bound
         * and the list is empty. Settings are copied once, at bind time.
         */
        fun bind(engine: DivaEngine, eCommerceService: ECommerceService): List<Disposable> {
            if (engine.modules.highlightsService.isHighlightMode) return listOf()
            eCommerceService.settings = engine.configuration.settings.ecommerce
            return listOf(
                        engine.modules.videoMetadataService.videoMetadataChange.subscribeRaw(true) { metadata -> eCommerceService.videoId = metadata.second?.videoId ?: "" },

                        // on seek event
                        engine.modules.seekService.seekRequest().subscribeRaw(true) { _ ->
                            engine.modules.eCommerceService.settings?.let {
                                // When notifications may repeat, a seek empties the blacklist, but
                                // no new item is picked until an input setter changes.
                                if (!it.showNotificationsOnce) {
                                    // reset black list
                                    engine.modules.eCommerceService.blacklist =  listOf()
                                }
                            }
                        },

                        // on receive list of e-commerce items
                        engine.modules.eCommerceItemsService.eCommerceItemsChange.subscribeRaw(true) { e -> eCommerceService.availableItems = e },

                        // on receive pbp event to be displayed
                        engine.modules.pbpService.currentPbpChange.subscribeRaw(true) { eventData -> eCommerceService.goalAlertVisible = eventData.second != null },

                        // on vr mode change
                        engine.modules.uiService.vrModeChanged.subscribeRaw(true) { e -> eCommerceService.vrEnable = e }
                )
        }
    }
}
