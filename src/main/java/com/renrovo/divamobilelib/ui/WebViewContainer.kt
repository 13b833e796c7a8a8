/*
 * Holds a web view and its loading spinner. It binds them from existing children or by inflating a
 * default layout, then installs an OverlayWebViewClient with the configured colours and an
 * optional load callback. clearDisposables drops both references before the parent's cleanup.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.renrovo.divamobilelib.DivaResourceIds

open class WebViewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ModularConstraintLayout(context, attrs, defStyle) {

    var webView: ExtendedWebView? = null
    var webviewLoader: ProgressBar? = null

    override fun clearDisposables() {
        webView = null
        webviewLoader = null
        super.clearDisposables()
    }

    fun bindViews() {
        webviewLoader = findViewById(DivaResourceIds.StringGroup.webviewLoader)
        webView = findViewById(DivaResourceIds.StringGroup.webView)
        // If the views are already in the layout, no client is set here; one is set only on the
        // inflate path or by loadUrlWithCallback.
        if (webView == null) {
            inflate(context, DivaResourceIds.IntegerGroup.webViewContainer, this)
            webviewLoader = findViewById(DivaResourceIds.StringGroup.webviewLoader)
            webView = findViewById(DivaResourceIds.StringGroup.webView)
            setWebClient()
        }
    }

    fun loadUrlWithCallback(url: String, cb: () -> Unit) {
        // The client is replaced before loading, so the callback belongs to the client that
        // handles this URL.
        setWebClient(cb)
        webView?.loadUrl(url)
    }

    open fun setWebClient(cb: (() -> Unit)? = null) {
        // Does nothing until bindViews has found a web view.
        webView?.let {
            it.webViewClient =
                OverlayWebViewClient(
                    webviewLoader,
                    modulesProvider?.configuration?.setting?.colours,
                    cb
                )
        }
    }
}
