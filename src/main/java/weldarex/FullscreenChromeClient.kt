/*
 * Routes a WebView's fullscreen video requests to the owning VideoDetailsItemFragment by writing
 * directly to the fragment's fullscreen state fields. When the video goes fullscreen,
 * onShowCustomView stores the callback, forces landscape, saves and then hides the system bars,
 * and mounts the video view in a black container on the activity's decor view. onHideCustomView
 * hands teardown to the fragment's exitFullscreen, which reads those same fields back.
 */
package weldarex

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout

class FullscreenChromeClient(private val fragment: VideoDetailsItemFragment) : WebChromeClient() {

    override fun getDefaultVideoPoster(): Bitmap? {
        // Falls back to a 1x1 bitmap when the superclass gives no poster, so this override never
        // returns null.
        return super.getDefaultVideoPoster() ?: Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
    }

    override fun onHideCustomView() {
        fragment.exitFullscreen()
    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // The callback is stored even when the view is not a FrameLayout; in that case
        // isFullscreen stays false, so exitFullscreen will neither remove anything nor call it.
        fragment.customViewCallback = callback
        if (view is FrameLayout) {
            fragment.isFullscreen = true
            // Force landscape orientation
            fragment.requireActivity().requestedOrientation =
                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            // Save current system UI visibility
            fragment.savedSystemUiVisibility =
                (fragment.requireActivity().window.decorView as FrameLayout).systemUiVisibility

            // Hide system bars
            fragment.requireActivity().window?.decorView?.systemUiVisibility =
                fragment.requireActivity().window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            // Create a FrameLayout to wrap the custom view
            fragment.customViewContainer = FrameLayout(fragment.requireContext()).apply {
                setBackgroundColor(android.graphics.Color.BLACK)
                addView(view)
            }

            // Full-size, centered params make the black container cover the whole decor view, on
            // top of the activity's content.
            val layout = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layout.gravity = Gravity.CENTER

            (fragment.requireActivity().window.decorView as FrameLayout)
                .addView(fragment.customViewContainer, layout)
        }
    }
}
