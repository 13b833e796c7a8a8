/*
 * Frame that catches the back key and asks the wrapped video web view to leave fullscreen. Other
 * keys dispatch normally.
 */
package app.sections.state

import android.content.Context
import android.view.KeyEvent
import android.widget.FrameLayout
import com.galvimex.coreui.views.VideoWebView

class VideoWebViewContainer(private val webView: VideoWebView, context: Context) : FrameLayout(context) {

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the release is consumed, so the back key's ACTION_DOWN still goes through the
        // normal dispatch.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            webView.exitFullscreen()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }
}
