/*
 * Keeps a WebView transparent while it loads, and hides an overlay view once page content first
 * becomes visible, then styles the body with the given colours. onPageStarted shows the overlay.
 * onPageCommitVisible hides it and injects the colours. onPageFinished only resets the background.
 */
package com.renrovo.divamobilelib.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.logging4.AppLogger
import com.renrovo.divacorelib.models.ColoursClean

class OverlayWebViewClient(val overlayView: View?, val colours: ColoursClean? = null, var loadedCallback: (() -> Unit)? = null) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        view.setBackgroundColor(Color.TRANSPARENT)
        overlayView?.visibility = View.VISIBLE
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        view.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        AppLogger.logDebug("CUSTOM WEB VIEW: onPageCommitVisible event")
        super.onPageCommitVisible(view, url)
        // A URL containing about:blank keeps the overlay shown and gets no styling.
        if (view.url != null && !view.url!!.contains("about:blank")) {
            overlayView?.visibility = View.GONE
            colours?.let { view.evaluateJavascript("document.body.style.backgroundColor=\"${it.overlayBackgroundColor}\";document.body.style.color=\"${colours.overlayTextColor}\";", null) }
        }
    }

    /**
     * Returning false lets the WebView load links and redirects itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.setBackgroundColor(Color.TRANSPARENT)
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        AppLogger.logDebug("CUSTOM WEB VIEW: onPageFinished event")
        // Nothing runs here beyond restoring transparency, so the colours are applied only from
        // onPageCommitVisible.
        view.setBackgroundColor(Color.TRANSPARENT)
    }
}
