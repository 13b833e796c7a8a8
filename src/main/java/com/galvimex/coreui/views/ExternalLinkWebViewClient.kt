/*
 * Opens links that the page navigates to in another app through an ACTION_VIEW intent, unless the
 * parent client already claims the URL. Both overloads, the request-based one and the older
 * string-based one, follow the same path and return true, so the WebView never loads these links
 * itself.
 */
package com.galvimex.coreui.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView

class ExternalLinkWebViewClient(private val context: Context) :
    VideoWebView.DefaultWebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        return if (super.shouldOverrideUrlLoading(view, request)) {
            true
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = request.url
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link; the WebView still does not follow it.
            }
            // Returning true even when no app was started means the link is dropped rather than
            // shown inside the WebView.
            true
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return if (super.shouldOverrideUrlLoading(view, url)) {
            true
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            // The string form is parsed into a Uri because the intent's data must be a Uri.
            intent.data = Uri.parse(url)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link; the WebView still does not follow it.
            }
            true
        }
    }
}
