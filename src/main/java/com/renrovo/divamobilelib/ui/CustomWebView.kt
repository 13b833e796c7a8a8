/*
 * Hosts a web view whose page follows the URLs emitted by a push-service overlay track.
 * ensureInflated inflates the layout once, installs the web view client and captures the push and
 * template services, so the modules provider must be set first. loadOverlayTrack registers a track
 * and reloads the page on each URL; teardown detaches it and disposes the web view.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import app.logging4.AppLogger
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.ColoursClean
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.services.PushEngine.OverlayTrackItem
import com.renrovo.divamobilelib.services.PushEngine.PushService

open class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ModularConstraintLayout(context, attrs, defStyleAttr) {
    private var container: View? = null

    var webView: ExtendedWebView? = null

    var progressBar: ProgressBar? = null

    var isContestual: Boolean = false

    private var pushService: PushService? = null

    private var stringResolverService: TemplateTags? = null
    private var overlayTrackItem: OverlayTrackItem? = null



    override fun clearDisposables() {
        // Detaching must run before pushService is nulled, because removing the track goes through
        // it.
        this.detachOverlayTrack()
        this.pushService = null
        this.stringResolverService = null

        this.webView?.dispose()
        this.webView = null
        super.clearDisposables()
    }

    fun loadOverlayTrack(trackId: String) {
        ensureInflated()
        // Without a modules provider, ensureInflated sets no push service, so no track is added
        // and nothing is subscribed.
        val overlayTrackItem = pushService?.overlayTrackAdd(trackId, isContestual)
        this.overlayTrackItem = overlayTrackItem
        overlayTrackItem?.dataChange?.subscribe(this, this::onOverlayTrackDataChange)
    }

    /**
     * Adds the template name as a query parameter: page?x=1 becomes page?x=1&templateName=…, and
     * page becomes page?templateName=…. Contextual views force the template to mobileContextual.
     */
    private fun onOverlayTrackDataChange(url: String?) {
        if (url == null) { return }
        val uri = if (url.contains("?")) "&" else "?"
        val newUrl = "$url$uri"
        val templateQuery = if (isContestual)
            stringResolverService?.resolveWithOverride("templateName={P.currentTemplate}", "P.currentTemplate", "mobileContextual")
        else
            stringResolverService?.resolve("templateName={P.currentTemplate}")
        val modifiedUrl = "$newUrl$templateQuery"
        AppLogger.logDebug("Loading url $modifiedUrl")
        webView?.loadUrl(modifiedUrl)
    }

    /**
     * A second call does nothing, because the item is cleared.
     */
    fun detachOverlayTrack() {
        overlayTrackItem?.dataChange?.unsubscribeOwner(this)
        overlayTrackItem?.let { pushService?.overlayTrackRemove(it) }
        overlayTrackItem = null
    }

    fun ensureInflated() {
        val modulesProvider = this.modulesProvider?:return
        // Once inflated, later calls return here, so the services and web view client are set up
        // only on the first inflation.
        if (findViewById<View>(R.id.web_view_component) != null) { return }
        container = View.inflate(context, R.layout.html_viewer, this)
        webView = container?.findViewById(R.id.web_view_component)
        progressBar = container?.findViewById(R.id.progress_bar_web_view)

        var colours: ColoursClean? = null
        // Only DivaMenuWebView passes configured colours to the client; every other view passes
        // null.
        if (this is DivaMenuWebView) {
            colours = modulesProvider.configuration.settings().colours
        }
        this.webView?.setWebViewClient(OverlayWebViewClient(progressBar, colours))
        pushService = modulesProvider.pushService
        stringResolverService = modulesProvider.stringResolverService
    }

}
