/*
 * Provides a WebView with JavaScript, database and DOM storage enabled, default caching and a
 * transparent background.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

class ExtendedWebView : WebView {

    init {
        if (settings != null) settings.javaScriptEnabled = true
        if (settings != null) settings.databaseEnabled = true
        if (settings != null) settings.domStorageEnabled = true
        if (settings != null) settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        setBackgroundColor(0x00000000)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Removes both client references so the view stops calling back into them.
     */
    fun clearCallbacks(){
        webChromeClient = null
        webViewClient = null
    }
}
