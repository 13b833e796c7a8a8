/*
 * Loads the page of a menu item into a tab's web view and can keep reloading it on a timer. A
 * fragment's position picks the item from the menu service, and request resolves the item's link
 * and appends a template-name query parameter before loading it. startPollingTimer first stops any
 * running timer, then either loads once or starts a timer whose ticks call poll. Poll results,
 * timer stops and tab selections go out through event streams, which dispose releases.
 */
package com.renrovo.divamobilelib.services.providers

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import app.logging4.AppLogger
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.CustomDataPanelClean
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.UnitEvent
import com.renrovo.divamobilelib.services.DivaService
import com.renrovo.divamobilelib.services.MenuItem
import com.renrovo.divamobilelib.services.MenuService
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.ui.AdditionalInfo.WebViewFragment
import com.renrovo.divamobilelib.utils.PollingTimer

class CustomOverlayService : DivaService {
    val uiService: UIService
    val stringResolver: TemplateTags?
    val menuService: MenuService?
    @get:JvmName("onPoll")
    val onPoll = EventStream<MenuItem?>()
    @get:JvmName("onStopPoll")
    val onStopPoll = UnitEvent()
    @get:JvmName("onTabSelected")
    val onTabSelected = EventStream<WebViewFragment?>()

    private val onTabsDataReady = EventStream<List<CustomDataPanelClean>>()

    private var timerEventsUpdater: PollingTimer? = null
    private val postedRequests: HashMap<Int, Runnable?>

    private val handler: Handler

    constructor(
        uiService: UIService,
        stringResolver: TemplateTags,
        menuService: MenuService
    ) : super() {
        this.uiService = uiService

        this.postedRequests = HashMap<Int, Runnable?>()
        // Bound to the main looper, so removeCallbacks acts on runnables queued for the UI thread.
        handler = Handler(Looper.getMainLooper())

        this.stringResolver = stringResolver
        this.menuService = menuService
    }

    fun request(fragment: WebViewFragment?, isPolling: Boolean) {
        // If the resolver, position, menu item or either web view is missing, the call returns
        // without loading anything.
        val resolver = stringResolver ?: return
        val position = fragment?.position ?: return
        val itemMenu = (menuService?.getItems() ?: return).getOrNull(position) ?: return
        val customWebView = fragment.webView ?: return
        val webView = customWebView.webView ?: return

        // Example: a resolved link with a query such as "a?x=1" gets "&" before the template
        // parameter, while "a" gets "?".
        val url = resolver.resolve(itemMenu.navigationLink)!!.let {
            val separator = if (it.contains("?")) "&" else "?"
            it + separator + resolver.resolve("templateName={P.currentTemplate}")
        }

        AppLogger.logDebug("custom overlay " + (if (isPolling) "polling" else "init request") + " for: " + url)

        webView.loadUrl(url)
    }

    private fun poll(fragment: WebViewFragment?, orientation: Int, isSmartphone: Boolean) {
        val position = fragment?.position ?: return
        val itemMenu = (menuService?.getItems() ?: return).getOrNull(position) ?: return

        // In landscape on a smartphone a tick neither reloads nor emits onPoll, but the timer
        // keeps running.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && isSmartphone)
            return

        val isPolling = true
        request(fragment, isPolling)

        onPoll.value = itemMenu
    }

    public override fun dispose() {
        super.dispose()
        // The timer is stopped before the streams are disposed, so its onStopPoll emission still
        // reaches a live stream.
        stopPollingTimer()
        onPoll.dispose()
        onStopPoll.dispose()
        onTabSelected.dispose()
        onTabsDataReady.dispose()

        uiService.rootChange.unsubscribeOwner(this)
    }

    fun startPollingTimer(fragment: WebViewFragment?, orientation: Int, isSmartphone: Boolean) {
        // Stopping first leaves at most one timer subscribed. If the lookup below then fails, no
        // timer runs at all.
        stopPollingTimer()

        val position = fragment?.position ?: return
        val itemMenu = (menuService?.getItems() ?: return).getOrNull(position) ?: return

        val intervalMSEC = itemMenu.pollingInterval.toInt()
        // Example: an interval of 250 gives a 1000 ms period and 5000 stays 5000. Zero means a
        // single load with no timer.
        if (intervalMSEC == 0) {
            request(fragment, false)
        } else {
            // Poll at most once per second
            val periodMSEC = if (intervalMSEC < 1000) 1000 else intervalMSEC
            timerEventsUpdater = PollingTimer(periodMSEC).apply {
                tick.subscribeOnMain(this@CustomOverlayService) {
                    poll(fragment, orientation, isSmartphone)
                }
            }
            timerEventsUpdater!!.start()
        }
    }

    fun stopPollingTimer() {
        // Only an existing timer is stopped, disposed and cleared, so a repeated call emits
        // onStopPoll just once.
        timerEventsUpdater?.apply {
            stop()
            dispose()
            timerEventsUpdater = null
            onStopPoll.emit()
        }
    }

    fun webviewFragmentBecomesVisible(
        idUpdate: Int,
        fragment: WebViewFragment?,
        orientation: Int,
        isSmartphone: Boolean
    ) {
        // Any runnable stored under idUpdate is removed from the queue before the visible fragment
        // is published and its polling restarts.
        val runnable = postedRequests[idUpdate]

        if (runnable != null)
            handler.removeCallbacks(runnable)

        if (fragment == null)
            return

        onTabSelected.value = fragment

        startPollingTimer(fragment, orientation, isSmartphone)
    }

}
