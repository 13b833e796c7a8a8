/*
 * WebView with JavaScript, database and DOM storage enabled, default caching and a transparent
 * background.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

class ExtendedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebView(context, attrs, defStyle) {

    init {
        settings.apply {
            javaScriptEnabled = true
            databaseEnabled = true
            domStorageEnabled = true
            // LOAD_DEFAULT uses cached resources when the HTTP cache headers allow it.
            cacheMode = WebSettings.LOAD_DEFAULT
        }

        setBackgroundColor(Color.TRANSPARENT)
    }

    fun clearChromeClient() {
        webChromeClient = null
    }

    /** Its owner's clean-up (CustomWebView): the page stops and the web view is released. */
    fun dispose() {
        // The chrome client is cleared before destroy.
        clearChromeClient()
        destroy()
    }
}
