/*
 * Inflates a web view on first use and opens a text track by id through the play-by-play
 * repository. Each non-null URL the track reports is loaded with a templateName query parameter
 * appended. initWebView must find a bound engine, otherwise the repository stays null and no track
 * is opened. Only one track is held at a time: releaseTrack closes the previous one before another
 * is opened, and release also clears the web view.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import diva.sdk.core.R
import diva.sdk.core.logging.DivaLogger
import diva.sdk.core.services.ColorScheme
import diva.sdk.core.services.tracks.PlayByPlayRepository
import diva.sdk.core.services.tracks.TrackHandle
import diva.sdk.core.views.DivaView
import diva.sdk.core.views.ProgressWebViewClient

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): DivaView(context, attrs, defStyleAttr) {
    private var container: View? = null
    var webView: ExtendedWebView? = null
    var progressBar: ProgressBar? = null
    /**
     * Passed to openTrack, and selects the contextual template name in the appended parameter.
     */
    var contestual: Boolean = false
    private var playerService: PlayByPlayRepository? = null
    private var templateService: ColorScheme? = null
    private var activeTrack: TrackHandle? = null

    override fun release() {
        releaseTrack()
        playerService = null
        templateService = null
        webView?.clearCallbacks()
        webView = null
        super.release()
    }

    /**
     * Load the url contained on a text track
     * @param trackId id of the track containing the url
     */
    fun loadUrl(trackId: String) {
        initWebView()

        releaseTrack()
        activeTrack = playerService?.openTrack(trackId, contestual)
        activeTrack?.urlChanged()?.subscribe(this) { url ->
            if (url != null) {
                // The separator depends on whether a query already exists: a URL ending "/p" gets
                // "?", and one ending "/p?a=1" gets "&".
                val deepLink = StringBuilder(url).append(if (url.contains("?")) "&" else "?")
                val addendum = if (contestual)
                    // In contextual mode the P.currentTemplate placeholder resolves to
                    // "mobileContextual"; otherwise the color scheme resolves it.
                    templateService?.resolveWith("templateName={P.currentTemplate}", "P.currentTemplate", "mobileContextual")
                else
                    templateService?.resolve("templateName={P.currentTemplate}")
                deepLink.append(addendum)
                val fullUrl = deepLink.toString()

                DivaLogger.debug("Loading url $fullUrl")
                webView?.loadUrl(fullUrl)
            }
        }
    }

    fun releaseTrack() {
        // Unsubscribing first stops URL callbacks from a track that is being closed; with no track
        // this does nothing.
        activeTrack?.urlChanged()?.unsubscribe(this)
        activeTrack?.let {
            playerService?.closeTrack(it)
        }
        activeTrack = null
    }

    fun initWebView() {
        val engine = engine ?: return
        // The presence of the inflated web view marks initialization, so repeated loadUrl calls
        // inflate the layout only once.
        if (findViewById<View>(R.id.webView) != null)
            return //it's already been initialized

        container = View.inflate(context, R.layout.diva_custom_web_view, this)
        webView = container?.findViewById(R.id.webView)
        progressBar = container?.findViewById(R.id.webView_loader)

        // The client drives the progress bar while pages load.
        webView?.webViewClient = ProgressWebViewClient(progressBar)

        playerService = engine.playByPlayRepository()
        templateService = engine.colorScheme()
    }
}
