/*
 * Receives messages that page scripts post through the JavaScript bridge. For an ecommerce-open
 * event it opens the payload url in an external browsable activity. Only http and https schemes
 * pass, and errors while opening are logged, not thrown.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import app.logging4.AppLogger
import org.json.JSONObject

internal open class EcommerceJsInterface(val context: Context) {
    /**
     * JvmOverloads lets the page call postMessage with one argument; the second argument is never
     * read. Parsing happens before the try, so invalid JSON is not caught here.
     */
    @JvmOverloads
    @JavascriptInterface
    open fun postMessage(json: String, any: String = "") {
        val data = JSONObject(json)
        if (data.optString("event") == "ecommerce-open") {
            try {
                val payload = data.optJSONObject("payload")
                val url = payload.optString("url")
                val uri = Uri.parse(url)
                if (!isWebUri(uri)) return
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ContextCompat.startActivity(context, intent, null)
            } catch (e: Exception) {
                AppLogger.logError(e)
            }
        }
    }

    private fun isWebUri(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }
}
