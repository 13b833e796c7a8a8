/*
 * Binds the modal player's child views to the engine in init: the back button, taps that show the
 * controls, the title, the VR multicam layer and close icon, the fullscreen window settings and
 * pinch scaling. Each listener set here is paired with a Cancellable in disposables. On dispose,
 * that Cancellable puts back a no-op listener, a null listener or a detector without a listener,
 * so the views stop calling into the engine after teardown. Touches with more than one pointer
 * also go to the scale detector.
 */
package com.renrovo.divaandroidlib.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.renrovo.divaandroidlib.components.FontTextView
import diva.lib.core.AppResources
import diva.lib.core.DivaEngine
import diva.lib.core.events.Cancellable
import diva.lib.core.utils.ColorUtils
import diva.lib.core.views.ScaleListener

class ModalVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BackAwareConstraintLayout(context, attrs, defStyle) {
    /**
     * Starts with a null listener so touch dispatch works before init. init swaps in a
     * ScaleListener-driven detector, and dispose restores a listener-less one.
     */
    private var scaleDetector2 : ScaleGestureDetector = ScaleGestureDetector(context, null)

    class BackButtonListener(private val engine: DivaEngine) : View.OnClickListener {
        override fun onClick(v: View) {
            // The modal is closed before navigation goes back.
            engine.videoPlayerService().closeModal()
            engine.navigationService().goBack()
        }
    }

    /**
     * Stateless no-op listeners are installed on dispose in place of the engine-bound ones.
     */
    object BackButtonNoOpListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    object PlayerBackgroundNoOpListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only multi-pointer events feed the detector. super is always called, so child views
        // still receive every event.
        if (ev.pointerCount > 1)
            scaleDetector2.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun init(engine: DivaEngine) {
        // Bindings use this.engine, not the parameter; if it is null, none of the bindings below
        // are made.
        this.engine?.let { currentEngine ->
            findViewById<ImageButton>(AppResources.IdRes.back_button).setOnClickListener(BackButtonListener(currentEngine))
            this.disposables += object : Cancellable {
                override fun dispose() {
                    findViewById<ImageButton>(AppResources.IdRes.back_button).setOnClickListener(BackButtonNoOpListener)
                }
            }

            findViewById<View>(AppResources.IdRes.player_backgroud).setOnClickListener {
                findViewById<BaseControlsView>(AppResources.IdRes.control_container).show()
            }
            this.disposables += object : Cancellable {
                override fun dispose() {
                    findViewById<View>(AppResources.IdRes.player_backgroud).setOnClickListener(PlayerBackgroundNoOpListener)
                }
            }

            findViewById<CustomExoplayerView>(AppResources.IdRes.player_view).setOnTapListener {
                findViewById<BaseControlsView>(AppResources.IdRes.control_container).show()
            }
            this.disposables += object : Cancellable {
                override fun dispose() {
                    findViewById<CustomExoplayerView>(AppResources.IdRes.player_view).setOnTapListener(null)
                }
            }

            // On each video data change, the title is reformatted from the current settings and
            // the new data, which is the pair's second element.
            this.disposables += currentEngine.videoDataService().videoDataChange().subscribe(true) { pair ->
                val title = findViewById<FontTextView>(AppResources.IdRes.title_text)
                title.text = ColorUtils.formatTitle(currentEngine.settingsService().settings(), pair.second, null)
            }

            findViewById<FrameLayout>(AppResources.IdRes.vr_layer_multicam).setOnClickListener(VrLayerMulticamListener(currentEngine))
            this.disposables += object : Cancellable {
                override fun dispose() {
                    findViewById<FrameLayout>(AppResources.IdRes.vr_layer_multicam).setOnClickListener(VrLayerNoOpListener)
                }
            }
            this.disposables += currentEngine.uiService().vrLayerVisibilityChange().subscribe(true) {
                // While the VR layer is visible the controls are hidden, and they are shown again
                // when the layer goes away.
                if (it) {
                    findViewById<FrameLayout>(AppResources.IdRes.vr_layer_multicam).visibility = View.VISIBLE
                    findViewById<BaseControlsView>(AppResources.IdRes.control_container).hideControls()
                } else {
                    findViewById<FrameLayout>(AppResources.IdRes.vr_layer_multicam).visibility = View.GONE
                    findViewById<BaseControlsView>(AppResources.IdRes.control_container).show()
                }
            }

            findViewById<ImageView>(AppResources.IdRes.vr_close_icon_multicam).setOnClickListener(VrCloseIconListener(currentEngine))
            this.disposables += object : Cancellable {
                override fun dispose() {
                    findViewById<ImageView>(AppResources.IdRes.vr_close_icon_multicam).setOnClickListener(VrCloseIconNoOpListener)
                }
            }
            // Save the window's cutout mode and flags when entering fullscreen, restore them on exit
            this.disposables += currentEngine.uiService().windowState().fullscreenChange().subscribe(true) {
                // If the context is not an Activity, null values are saved and the window is left
                // unchanged.
                if(it){
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        // Short-edges mode lets the layout extend into the display cutout area;
                        // this attribute exists only from API P.
                        currentEngine.uiService().windowState().setSavedCutoutMode((context as? Activity)?.window?.attributes?.layoutInDisplayCutoutMode)
                        (context as? Activity)?.window?.attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }

                    currentEngine.uiService().windowState().setSavedFlags((context as? Activity)?.window?.attributes?.flags)
                    (context as? Activity)?.window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        // A null saved mode leaves the current cutout mode as it is.
                        currentEngine.uiService().windowState().savedCutoutMode()?.let {
                            (context as? Activity)?.window?.attributes?.layoutInDisplayCutoutMode = it
                        }
                    }

                    // The mask is FLAG_LAYOUT_NO_LIMITS alone, so only that bit goes back to its
                    // saved state. For example, saved flags without it clear it, and the other
                    // flags stay as they are.
                    currentEngine.uiService().windowState().savedFlags()?.let {
                        (context as? Activity)?.window?.setFlags(it, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    }
                }
            }
            val scaleListener = ScaleListener(context, currentEngine, resources)
            scaleDetector2 = ScaleGestureDetector(context, scaleListener)
            this.disposables += object : Cancellable {
                override fun dispose() {
                    scaleDetector2 = ScaleGestureDetector(context, null)
                }
            }
        }
    }

    object VrCloseIconNoOpListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    object VrLayerNoOpListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    class VrCloseIconListener(private val engine: DivaEngine) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Closing VR makes the player active and visible again and turns VR off.
            engine.videoPlayerService().setActive(true)
            engine.videoPlayerService().setVisible(true)
            engine.uiService().setVrActive(false)
        }
    }

    class VrLayerMulticamListener(private val engine: DivaEngine) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A tap on the multicam layer emits true on the multicam selection stream.
            engine.uiService().multicamSelection().emit(true)
        }
    }

}
