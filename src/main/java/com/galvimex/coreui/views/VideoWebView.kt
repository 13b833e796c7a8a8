/*
 * Provides a JavaScript-enabled WebView whose embedded video can go fullscreen over the whole
 * hosting activity. The page's show and hide requests reach FullscreenChromeClient, which stores
 * the callback and passes FrameLayout content to enterFullscreen. enterFullscreen saves the
 * current system UI flags and requested orientation, forces sensor landscape, hides the bars and
 * adds a black container on the decor view. exitFullscreen undoes these steps and tells the page
 * through the stored callback. Link navigation goes to ExternalLinkWebViewClient.
 */
package com.galvimex.coreui.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.sections.state.VideoWebViewContainer

class VideoWebView constructor(context: Context, attrs: AttributeSet?) :
    WebView(context, attrs, DEFAULT_FLAG) {

    class FullscreenChromeClient(private val videoView: VideoWebView) : WebChromeClient() {

        override fun onShowCustomView(
            view: View,
            orientation: Int,
            callback: CustomViewCallback
        ) {
            // The requested orientation is ignored; enterFullscreen always picks sensor landscape.
            onShowCustomView(view, callback)
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            super.onShowCustomView(view, callback)
            // Hardware volume keys then control the media stream while the video plays.
            videoView.activity.volumeControlStream = AudioManager.STREAM_MUSIC
            videoView.fullscreen = true
            videoView.customViewCallback = callback
            // Only FrameLayout content is moved into the container; for other views the flag and
            // callback are still stored.
            if (view is FrameLayout) {
                videoView.enterFullscreen(view)
            }
        }

        /**
         * An indeterminate spinner is shown while the video is loading.
         */
        override fun getVideoLoadingProgressView(): View? = ProgressBar(videoView.context).apply {
            isIndeterminate = true
        }

        override fun onHideCustomView() {
            // A hide request from the page takes the same path as a user exit, and that path does
            // nothing unless fullscreen is true.
            videoView.exitFullscreen()
        }
    }

    /**
     * It is open so that ExternalLinkWebViewClient can extend it; both overloads return
     * WebViewClient's own result.
     */
    open class DefaultWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url: Uri = request.url
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val parsedUrl: Uri = Uri.parse(url)
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Set in onShowCustomView; exitFullscreen calls onCustomViewHidden on it to tell the page that
     * the player left fullscreen.
     */
    var customViewCallback: WebChromeClient.CustomViewCallback? = null

    // Walks up the context wrappers until the hosting activity is found
    private val activity: Activity = run {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return@run current
            current = current.baseContext
        }
        // When no Activity is found in the wrapper chain, the !! throws, so the view must be
        // created with an activity-based context.
        null
    }!!

    /**
     * The cast throws ClassCastException if the window's decor view is not a FrameLayout.
     */
    private val decorView: FrameLayout = activity.window.decorView as FrameLayout
    private var fullscreenContainer: VideoWebViewContainer? = null
    var fullscreen: Boolean = false
        private set

    /**
     * These hold values captured at construction; each enterFullscreen overwrites them before
     * changing the screen.
     */
    private var savedSystemUiVisibility = decorView.systemUiVisibility
    private var savedOrientation = activity.requestedOrientation

    var onVideoFullScreenListener: OnVideoFullScreenListener? = null

    init {
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Lets video start playing without a tap.
            mediaPlaybackRequiresUserGesture = false
        }

        webChromeClient = FullscreenChromeClient(this)
        webViewClient = ExternalLinkWebViewClient(context)
    }

    fun exitFullscreen() {
        // The guard makes repeated exits harmless and stops a second restore from applying stale
        // saved values.
        if (fullscreen) {
            val decorView = decorView
            // Hide fullscreen container
            decorView.removeView(fullscreenContainer)
            // Notify webView
            customViewCallback?.onCustomViewHidden()
            fullscreen = false
            // Show status/navigation bars
            activity.requestedOrientation = savedOrientation
            activity.window.decorView.systemUiVisibility = savedSystemUiVisibility
        }
    }

    private fun enterFullscreen(content: View) {

        fullscreen = true

        val decorView: FrameLayout = decorView

        // Save current screen state
        savedSystemUiVisibility = decorView.systemUiVisibility
        // Saved before the changes below so that exitFullscreen can restore the exact previous
        // state.
        savedOrientation = activity.requestedOrientation

        // Enabling landscape
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        // Hide status/navigation bars
        activity.window.decorView.systemUiVisibility =
            activity.window.decorView.systemUiVisibility or
                    // The OR keeps every flag already set and adds these three, so exit must
                    // restore the saved value rather than clear bits.
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // Create container
        fullscreenContainer = VideoWebViewContainer(this@VideoWebView, context).apply {
            setBackgroundColor(0xFF000000.toInt())
            addView(content)
        }

        // Show custom view (video)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.CENTER
        decorView.addView(fullscreenContainer, layoutParams)
    }

    interface OnVideoFullScreenListener

    companion object {
        /**
         * Passed as the defStyleAttr argument of WebView, so no default style attribute applies.
         */
        const val DEFAULT_FLAG = 0
    }
}
