/*
 * Shows a fullscreen toggle button over the player only when the bound engine reports a suitable
 * screen mode, a tablet and a free orientation. The layout inflated in init must exist before
 * bindEngine looks up the button. bindEngine then reveals the button and keeps its icon in step
 * with the orientation provider's fullscreen state. Clicks toggle fullscreen and report analytics,
 * and the click listener is removed through a subscription added to disposables next to the state
 * observer.
 */
package com.renrovo.divaandroidlib.ui

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import diva.android.lib.DeviceUtils
import diva.android.lib.DivaEngine
import diva.android.lib.R
import diva.android.lib.events.Subscription
import diva.android.lib.logging.DivaLogger
import diva.android.lib.ui.DivaView
import diva.android.lib.ui.ScreenMode

open class FullscreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DivaView(context, attrs, defStyleAttr) {

    // false for the orientations that keep the activity from rotating
    private fun isAllowedOrientation(currentOrientation: Int): Boolean {
        // Any orientation not in this list counts as allowed, including the -1 passed below when
        // no activity is available.
        return !listOf(
            ActivityInfo.SCREEN_ORIENTATION_LOCKED,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        ).contains(currentOrientation)
    }

    private fun updateFullscreenIcon() {
        // first state shows the fullscreen icon, second state the minimize icon
        when (this.engine?.orientationProvider()?.fullscreenState()?.ordinal) {
            // Only ordinals 0 and 1 are handled, so a null engine, provider or state leaves the
            // current icon untouched.
            0 -> findViewById<ImageView>(R.id.fullscreen_btn)
                    .setImageResource(R.drawable.diva_fullscreen)
            1 -> findViewById<ImageView>(R.id.fullscreen_btn)
                    .setImageResource(R.drawable.diva_minimize)
        }
    }

    override fun init(context: Context) {
        View.inflate(this.context, R.layout.diva_fullscreen_view, this)
    }

    /**
     * Every condition below vetoes the button. It is shown only on a tablet, outside multivideo,
     * modal video, embedded fullscreen and picture-in-picture, with a rotatable activity. With no
     * engine the mode checks are false and picture-in-picture defaults to false, so only the
     * device and orientation checks decide.
     */
    private fun canShowFullscreenButton(): Boolean {
        val engine = this.engine?.screenModeService()

        val playerInMultivideo = engine?.screenMode() == ScreenMode.EMBEDDED_MULTIVIDEO
        val isPictureInPicture = engine?.isPictureInPicture() ?: false
        val audioOnlyVideoPlayerShowing = engine?.screenMode() == ScreenMode.MODALVIDEO
        // The view's context must be an Activity, because any other context makes this cast throw.
        val isTablet = DeviceUtils.activityUtils.isTablet(this.context as Activity)
        val isEmbeddedFullscreen = engine?.screenMode() == ScreenMode.EMBEDDED_FULLSCREEN
        val isFixedOrientation = !this.isAllowedOrientation(this.engine?.orientationProvider()?.activity()?.requestedOrientation ?: -1)

        return !( playerInMultivideo ||
            isPictureInPicture ||
            audioOnlyVideoPlayerShowing ||
            !isTablet ||
            isEmbeddedFullscreen ||
            isFixedOrientation)
    }

    override fun bindEngine(divaEngine: DivaEngine) {
        super.bindEngine(divaEngine)
        val orientationProvider = this.engine?.orientationProvider()

        // Without an orientation provider neither the toggle nor the icon can work, so the button
        // is left as the layout declares it.
        if (orientationProvider == null) {
            return
        }

        if (!this.canShowFullscreenButton()) {
            return
        }

        findViewById<ImageView?>(R.id.fullscreen_btn)?.visibility = View.VISIBLE
        // The icon is set once now and again on every fullscreen state change. The observer is
        // kept in disposables so that it ends with the view's other subscriptions.
        updateFullscreenIcon()
        disposables += orientationProvider.fullscreenStateChange()
            .observe { updateFullscreenIcon() }
        findViewById<ImageView?>(R.id.fullscreen_btn)?.setOnClickListener {
            DivaLogger.debug("Click on fullscreen_btn")
            orientationProvider.toggleFullscreen()
            engine?.analyticsService()?.trackFullscreenClick()
        }
        // Clearing the listener on dispose keeps a disposed view from toggling fullscreen on a
        // later click.
        disposables += object : Subscription {
            override fun dispose() {
                findViewById<ImageView?>(R.id.fullscreen_btn)?.setOnClickListener(null)
            }
        }
    }
}
