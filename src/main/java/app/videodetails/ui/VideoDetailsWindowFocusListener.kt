/*
 * Window focus listener that pauses the fragment's player each time the window gains focus; losing
 * focus does nothing.
 */
package app.videodetails.ui

import android.view.ViewTreeObserver
import com.jalleria.videos.details.VideoDetailsFlowFragment

class VideoDetailsWindowFocusListener(
    private val fragment: VideoDetailsFlowFragment
) : ViewTreeObserver.OnWindowFocusChangeListener {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            fragment.playerManager.pause()
        }
    }
}
