/*
 * Shows a web page for one menu entry and bridges it to native code in both directions.
 * onCreateView builds the loading web view and, when a service locator and a menu item at position
 * exist, registers EcommerceJsInterface so the page can message the app. onShown loads the item's
 * resolved link with the current template appended. Once the page loads, it subscribes to clicked
 * e-commerce items, posts their ids into the page and clears them. onDestroyView disposes the
 * subscriptions so no callback reaches a view that is gone.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.ui.LoadingWebView
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.logging4.AppLogger
import tracking.TrackingScreen

internal class EcommerceFragment : BaseVisibilityFragment() {

    companion object FACTORY {
        @JvmStatic
        fun newInstance(modulesProvider: ServiceLocator, position: Int): EcommerceFragment {
            return EcommerceFragment().apply {
                this.position = position
                this.modulesProvider = modulesProvider
            }
        }
    }

    override val trackingScreen: TrackingScreen
        get() = TrackingScreen.Empty
    /**
     * Holds the live subscription; onShown replaces it on each page load and onDestroyView empties
     * it.
     */
    var subscriptions: List<Disposable> = emptyList()

    lateinit var divaWebView: LoadingWebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val context = this.context ?: return View(this.context)

        divaWebView = LoadingWebView(context)
        divaWebView.bindViews()

        val modulesProvider = modulesProvider ?: return divaWebView

        // The JS bridge is added only when the menu holds an item at position; otherwise the web
        // view is returned without it.
        modulesProvider.menuService.items.getOrNull(position) ?: return divaWebView
        val webView = divaWebView.webView ?: return View(context)

        // The interface gets the application context, not an Activity, so it adds
        // FLAG_ACTIVITY_NEW_TASK when it opens links.
        val jsInterface = EcommerceJsInterface(modulesProvider.activityService.applicationContext)
        webView.addJavascriptInterface(jsInterface, "DivaAndroidJsInterface")

        return divaWebView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscriptions.forEach {
            it.dispose()
        }
        subscriptions = emptyList()
    }

    override fun onShown() {
        val modulesProvider = modulesProvider ?: return
        val item = modulesProvider.menuService.items.getOrNull(position) ?: return

        // The resolved link keeps its own query and gets templateName appended, e.g. ?a=1 becomes
        // ?a=1&templateName=T.
        val url = Uri.parse(modulesProvider.stringResolverService.resolve(item.navigationLink))
                .buildUpon()
                .appendQueryParameter("templateName", modulesProvider.stringResolverService.resolve("{P.currentTemplate}"))
                .build()
                .toString()

        divaWebView.loadUrlWithCallback(url) {
            // The load callback can arrive after the view is destroyed; checking view keeps a
            // subscription from being created then.
            if (view == null) return@loadUrlWithCallback
            // Disposing before subscribing keeps a single subscription even when onShown runs
            // again for the same view.
            subscriptions.forEach { it.dispose() }
            subscriptions = emptyList()
            subscriptions = subscriptions +
                    modulesProvider.eCommerceService.clickedItemsChange.subscribeRaw(true) { items ->
                        if (items.any()) {
                            // Each extId is wrapped in double quotes, so ids a and b become
                            // "a","b" and the page receives them as a JS string array.
                            val ids = items.map { "\"${it.extId}\"" }.joinToString(",")

                            divaWebView.webView?.evaluateJavascript("""
                            window.postMessage({ 
                                event: "ecommerce-item-select", 
                                payload: { extId: [$ids] }
                            }, "*")
                            """.trimIndent()) { AppLogger.logDebug(it!!) }

                            // Clearing the service list after posting marks these items as
                            // delivered; if that emits an empty list, the any() check skips it.
                            modulesProvider.eCommerceService.clickedItems = emptyList()
                        }

                    }
        }
    }
}
