/*
 * Hands WebView download requests to any activity that handles ACTION_VIEW for the URL, so nothing
 * is downloaded in-app; null URLs are ignored.
 */
package webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import com.jalleria.web.WebFragment

class WebDownloadListener(private val fragment: WebFragment) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        if (url == null) return
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        try {
            // With no matching activity, the download is dropped without feedback.
            fragment.startActivity(i)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
