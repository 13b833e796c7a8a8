/*
 * Full-screen modal video container that, once a ServiceLocator is supplied, wires back, tap, VR
 * and pinch-zoom input to the UI and analytics services and keeps the title and VR overlay in step
 * with service state. Each listener or subscription set in onModulesProviderSet is registered
 * through addDisposable, and each paired disposer resets its listener or restores the no-op scale
 * detector. Touches with more than one pointer go from dispatchTouchEvent to scaleDetector2, which
 * uses the no-op scaleListener until the provider is set and a PinchZoomListener afterward. While
 * zoom is active, the window's cutout mode and flags are saved in uiService.zoomMode so they can
 * be restored.
 */
package com.renrovo.divamobilelib.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.extensions.findViewInView as bindView
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator

class ModalVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BackAwareConstraintLayout(context, attrs, defStyleAttr) {

    private val backButton: ImageButton by bindView<ImageButton>(R.id.back_button)
    private val playerBackgroud: View by bindView<View>(R.id.player_background)
    private val controlContainer: BaseControlsView by bindView<BaseControlsView>(R.id.control_container)
    private val playerView: CustomExoplayerView by bindView<CustomExoplayerView>(R.id.player_view)
    private val titleText: FontTextView by bindView<FontTextView>(R.id.title_text)
    private val vrLayerMulticam: FrameLayout by bindView<FrameLayout>(R.id.vr_layer_multicam)
    private val vrCloseIconMulticam: ImageView by bindView<ImageView>(R.id.vr_close_icon_multicam)

    // Listener that ignores scale gestures, used while no modules provider is set
    private val scaleListener = object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            return false
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            return false
        }

        override fun onScaleEnd(detector: ScaleGestureDetector): Unit {

        }
    }
    /**
     * This is a var so that dispatchTouchEvent always uses whichever detector is current;
     * onModulesProviderSet replaces it and its disposer restores the no-op one.
     */
    private var scaleDetector2: ScaleGestureDetector = ScaleGestureDetector(context, scaleListener)

    fun resetControls():Unit{
        controlContainer.markHidden()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only multi-pointer events are fed to the scale detector, and every event still goes on
        // to super, so taps still reach the child views.
        if(ev.pointerCount > 1){
            scaleDetector2.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        // Records the close click first and then asks the activity service to perform a back
        // press.
        backButton.setOnClickListener { view ->
            modulesProvider.analyticsDispatcher.trackModalVideoCloseClick()
            modulesProvider.activityService.triggerBackPressed()
        }

        addDisposable(object : Disposable {
            override fun dispose() {
               backButton.setOnClickListener { }
            }
        })

        // Tapping either the background or the player brings the controls back.
        playerBackgroud.setOnClickListener { controlContainer.showControls() }
        addDisposable(object : Disposable {
            override fun dispose() {
                playerBackgroud.setOnClickListener { }
            }
        })

        playerView.onTapListener = {
            controlContainer.showControls()
        }

        addDisposable(object : Disposable {
            override fun dispose() {
                playerView.onTapListener = null
            }
        })
        // Rebuilds the title from the current settings and the new metadata value each time the
        // metadata changes.
        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange.subscribeRaw(true) { (_, newValue) ->
            titleText.text = DeviceUtils.buildPlayByPlayTitle(modulesProvider.configuration.settings(), newValue, null)
        })

        vrLayerMulticam.setOnClickListener { modulesProvider.uiService.vrButtonInteracted.value = true }

        addDisposable(object : Disposable {
            override fun dispose() {
                vrLayerMulticam.setOnClickListener { }
            }
        })

        // VR mode on shows the overlay and hides the controls. VR mode off hides the overlay and
        // shows the controls again.
        addDisposable(modulesProvider.uiService.vrModeChanged.subscribeRaw(true) {
            if(it){
                vrLayerMulticam.visibility = View.VISIBLE
                controlContainer.hideControls()
            } else {
                vrLayerMulticam.visibility = View.GONE
                controlContainer.showControls()
            }
        })

        // Closing VR from the overlay tracks two analytics events and then turns VR mode off
        // through the UI service.
        vrCloseIconMulticam.setOnClickListener {
            modulesProvider.analyticsDispatcher.track360VrButtonCloseClick(true)
            modulesProvider.analyticsDispatcher.track360VrDisable(true)
            modulesProvider.uiService.setVrMode(false)
        }

        addDisposable(object : Disposable {
            override fun dispose() {
                vrCloseIconMulticam.setOnClickListener { }
            }
        })

        // Saves the window's cutout mode and flags when zoom starts and restores them when it ends
        addDisposable(modulesProvider.uiService.zoomMode.activeChange.subscribeRaw(true) { active ->
            if (active) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The current cutout mode is read before it is overwritten with SHORT_EDGES so
                    // it can be restored later. It is stored as null when the context is not an
                    // Activity.
                    modulesProvider.uiService.zoomMode.layoutCutoutMode = (context as? Activity)?.window?.attributes?.layoutInDisplayCutoutMode?.toInt()
                    (context as? Activity)?.window?.attributes?.let {
                        it.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
                }
                // The old flags are saved before FLAG_LAYOUT_NO_LIMITS is added, so ending zoom
                // can put that bit back to its previous state.
                modulesProvider.uiService.zoomMode.windowFlagsOld = (context as? Activity)?.window?.attributes?.flags
                (context as? Activity)?.window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // If no cutout mode was saved (null), the window's current cutout mode is left
                    // unchanged.
                    modulesProvider.uiService.zoomMode.layoutCutoutMode?.let { mode ->
                        (context as? Activity)?.window?.attributes?.let {
                            it.layoutInDisplayCutoutMode = mode
                        }
                    }
                }
                // setFlags with FLAG_LAYOUT_NO_LIMITS as the mask changes only that bit. If the
                // saved flags lacked it, the bit is cleared, and all other flag bits stay as they
                // are.
                modulesProvider.uiService.zoomMode.windowFlagsOld?.let { windowFlagsOld ->  (context as? Activity)?.window?.setFlags(windowFlagsOld, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) }

            }
        })
        scaleDetector2 = ScaleGestureDetector(context, PinchZoomListener(context, modulesProvider, this.resources) )

        addDisposable(object : Disposable {
            override fun dispose() {
                scaleDetector2 = ScaleGestureDetector(context, scaleListener)
            }
        })
    }
}
