/*
 * Constraint-layout view that inflates a fullscreen button, shows it only when canShowFullscreen
 * allows, and sets its icon from the current orientation. Once the modules provider is set, it
 * wires the click handler and subscribes to orientation and player-size changes. Each of these is
 * registered as a disposable, so they are released together. forcedFullscreen is shared state: a
 * click or a size change sets it, an orientation change clears it, and while it is set the
 * requested-orientation check is bypassed. A click asks the activity service to change orientation
 * and reports the click to analytics.
 */
package com.renrovo.divamobilelib.ui

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.events.subscribe
import com.renrovo.divamobilelib.extensions.findViewInScreen
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.OrientationManager
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.logging4.AppLogger

class FullscreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ModularConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * While true, the button can show even when the requested orientation alone would hide it.
     */
    private var forcedFullscreen: Boolean = false
    private val fullscreenBtnLazy = findViewInScreen<ImageView>(R.id.fullscreen_btn)
    private val fullscreenBtn
        get() = fullscreenBtnLazy.value

    override fun onAttachContext(context: Context) {
        View.inflate(this.context, R.layout.view_fullscreen, this)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)
        // Computed once up front, before any subscription event has arrived.
        fullscreenBtn.visibility = if (canShowFullscreen()) View.VISIBLE else View.GONE

        updateFullscreenIcon()

        fullscreenBtn.setOnClickListener { view ->
            onFullscreenClick(this, modulesProvider, view)
        }

        // Clearing the listener on dispose drops the click lambda that captures modulesProvider.
        object : Disposable {
            override fun dispose() {
                fullscreenBtn.setOnClickListener(null)
            }
        }.also { addDisposable(it) }

        // Visibility is evaluated before forcedFullscreen is cleared, so it still reflects the
        // flag's previous value.
        modulesProvider.activityService.onOrientationChanged.subscribe(true) { displayOrientation ->
            // refresh visibility
            fullscreenBtn.visibility = if(canShowFullscreen()) View.VISIBLE else View.GONE
            forcedFullscreen = false
            // refresh icon
            updateFullscreenIcon()
        }.also { addDisposable(it) }

        // The flag is set before recomputing, so a size change can reveal the button in a fixed
        // orientation.
        modulesProvider.uiService.playerSizeChange.subscribe(true) { playerModePush ->
            forcedFullscreen = true
            fullscreenBtn.visibility = if (canShowFullscreen()) View.VISIBLE else View.GONE
            updateFullscreenIcon()
        }.also { addDisposable(it) }
    }

    private fun updateFullscreenIcon() {
        // Any other orientation, or a null provider or service, leaves the icon unchanged.
        when (modulesProvider?.activityService?.currentOrientation) {
            ActivityService.DisplayOrientation.LANDSCAPE -> fullscreenBtn.setImageResource(R.drawable.ic_fullscreen_exit)
            ActivityService.DisplayOrientation.PORTRAIT -> fullscreenBtn.setImageResource(R.drawable.ic_fullscreen)
        }
    }

    private fun canShowFullscreen(): Boolean {
        // With no provider, multiview and vrMode default to false and playerSize to null.
        val isMultiview = modulesProvider?.uiService?.playerSize?.isMultiview ?: false
        val vrMode = modulesProvider?.uiService?.vrMode ?: false
        val playerSize = modulesProvider?.uiService?.playerSize
        // Throws if the view's context is not an Activity.
        val isPhoneDevice = DeviceUtils.isPhone(context as Activity)
        // A null value becomes -1 (SCREEN_ORIENTATION_UNSPECIFIED), which is outside the
        // restricted set, so the orientation check passes.
        val requestedOrientation = modulesProvider?.activityService?.activity?.requestedOrientation

        // Example: single player on a phone, not VR or modal, unlocked, requested PORTRAIT:
        // isRestrictedOrientation is false, so the button shows only if forcedFullscreen is true.
        return !isMultiview
                && !vrMode
                && playerSize != PlayerMode.MODALVIDEO
                && isPhoneDevice
                && !OrientationManager.isOrientationLocked()
                && (isRestrictedOrientation(requestedOrientation ?: -1) || forcedFullscreen)
    }

    // True when the requested orientation is neither locked nor fixed to landscape or portrait
    private fun isRestrictedOrientation(requestedOrientation: Int): Boolean {
        val restrictedOrientations = setOf(
            ActivityInfo.SCREEN_ORIENTATION_LOCKED,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        )
        // For example, SCREEN_ORIENTATION_SENSOR or FULL_SENSOR returns true.
        return requestedOrientation !in restrictedOrientations
    }

    companion object {
        /**
         * The flag is set before changeOrientation. The orientation subscriber clears it again
         * once the change is reported.
         */
        private fun onFullscreenClick(view: FullscreenView, modulesProvider: ServiceLocator, view1: View) {
            view.forcedFullscreen = true
            AppLogger.logDebug("Click on fullscreen_btn")

            modulesProvider.activityService.changeOrientation()

            // Modal mode, multiview and highlight state are read at click time, right after the
            // orientation request.
            modulesProvider.analyticsDispatcher.trackFullscreenWithButton(
                modulesProvider.modalVideoService.modalVideoMode,
                modulesProvider.uiService.playerSize.isMultiview,
                modulesProvider.highlightsModule.isHighlightMode
            )
        }
    }
}
