/*
 * Looks up the web view and its progress bar by id and gives the web view a client built with
 * configured colours. Cleanup drops both references before the base cleanup runs.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.renrovo.divamobilelib.R

internal class LoadingWebView : WebViewContainer {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    override fun setWebClient(callback: (() -> Unit)?) {
        webView = findViewById<ExtendedWebView>(R.id.advertisement_webview)
        webviewLoader = findViewById<ProgressBar>(R.id.advertisement_loader)

        // A null link anywhere in the modulesProvider configuration chain passes null colours to
        // the client.
        webView?.webViewClient = EcommerceWebViewClient(webviewLoader, modulesProvider?.configuration?.setting?.colours)
    }

    override fun clearDisposables() {
        webView = null
        webviewLoader = null
        super.clearDisposables()
    }
}
