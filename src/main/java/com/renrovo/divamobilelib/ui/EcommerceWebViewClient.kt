/*
 * Drives a WebView through a page load so that an overlay view covers it while loading and is
 * hidden once content shows, after which the page body is tinted with the given colours through
 * JavaScript. onPageStarted shows the overlay. onPageCommitVisible and onPageFinished both call
 * applyOverlayColours, which hides the overlay and injects the styles. onPageFinished then fires
 * loadedCallback once.
 */
package com.renrovo.divamobilelib.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.logging4.AppLogger
import com.renrovo.divacorelib.models.ColoursClean

/**
 * overlayView and colours may be null; each use goes through a null-checked call, so a missing
 * overlay or palette just skips that step.
 */
class EcommerceWebViewClient(val overlayView: View?, val colours: ColoursClean? = null, var loadedCallback: (() -> Unit)? = null) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        view.setBackgroundColor(Color.TRANSPARENT)
        overlayView?.visibility = View.VISIBLE
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        view.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        AppLogger.logDebug("ECOMMERCE WEB VIEW: onPageCommitVisible event")
        applyOverlayColours(view)
    }

    /**
     * Returning false lets the WebView load links and redirects itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.setBackgroundColor(Color.TRANSPARENT)
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        AppLogger.logDebug("ECOMMERCE WEB VIEW: onPageFinished event")
        view.setBackgroundColor(Color.TRANSPARENT)
        // reapply the overlay colours once the page has loaded
        applyOverlayColours(view)

        // trigger loadedCallback (if present) and remove it
        loadedCallback?.invoke()
        // Clearing it after the call makes the callback one-shot, so later page finishes on this
        // client do not call it again.
        loadedCallback = null
    }

    fun applyOverlayColours(view: WebView) {
        // URLs containing about:blank are skipped, so a blank placeholder load leaves the overlay
        // up and the page unstyled.
        if (view.url != null && !view.url!!.contains("about:blank")) {
            overlayView?.visibility = View.GONE
            // The background and text colours both come from colours, and the script's result is
            // discarded because no result callback is passed.
            colours?.let { view.evaluateJavascript("document.body.style.backgroundColor=\"${it.overlayBackgroundColor}\";document.body.style.color=\"${colours.overlayTextColor}\";", null) }
        }
    }
}
