package com.renrovo.divamobilelib.services

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.FragmentManager
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.Subscription
import com.renrovo.divamobilelib.services.interfaces.IDivaFragment
import com.renrovo.divamobilelib.ui.PlayerWrapperFrameLayout
import model.Orientation

/**
 * Exhaustive when: a new DisplayOrientation value will not compile until mapped here.
 */
internal fun ActivityService.DisplayOrientation.toDeviceOrientation() = when (this) {
    ActivityService.DisplayOrientation.LANDSCAPE -> Orientation.LANDSCAPE
    ActivityService.DisplayOrientation.PORTRAIT -> Orientation.PORTRAIT
}

/**
 * The player's view of its host: the DivaFragment's lifecycle streams, its activity and context,
 * and the display orientation the services lay themselves out for.
 */
class ActivityService(private val context: Context, val divaFragment: IDivaFragment) : DivaService() {
    // Java getter forms the player wrapper calls (another generation of the view).
    @JvmName("onOrientationChangedOf") fun getOnOrientationChanged() = onOrientationChanged
    @JvmName("onResumeOf") fun getOnResume() = onResume
    @JvmName("onConfigurationChangedOf") fun getOnConfigurationChanged() = onConfigurationChanged
    enum class DisplayOrientation { LANDSCAPE, PORTRAIT }

    enum class VideoDisplayMode {
        MODE_SINGLE, MODE_360, MODE_VR, MULTIVIEW, MULTICAM, MULTICAM_360, CHROMECAST, MODAL, MODAL_360, MODAL_VR, UNKNOWN;

        /** The modal video's display modes (flat, 360 or VR). */
        fun isModal(): Boolean = this == MODAL || this == MODAL_360 || this == MODAL_VR
    }

    val applicationContext: Context get() = context.applicationContext
    val activity: Activity? get() = divaFragment.fragment.activity
    val playerWrapper: PlayerWrapperFrameLayout? get() = divaFragment.playerWrapper
    val childFragmentManager: FragmentManager? get() = if (divaFragment.fragment.isAdded) divaFragment.fragment.childFragmentManager else null
    val isForeground: Boolean get() = divaFragment.isForeground
    val currentVideoDisplayMode: VideoDisplayMode get() = divaFragment.currentDisplayMode

    val onStart: EventStream<Boolean> get() = divaFragment.onStart
    val onResume: EventStream<Boolean> get() = divaFragment.onResume
    val onPause: EventStream<Boolean> get() = divaFragment.onPause
    val onStop: EventStream<Boolean> get() = divaFragment.onStop
    val onViewCreated: EventStream<View> get() = divaFragment.onViewCreated
    val onDestroyView: EventStream<Unit> get() = divaFragment.onDestroyView
    val onDestroy: EventStream<Unit> get() = divaFragment.onDestroy
    val onBackPressed: EventStream<Unit> get() = divaFragment.onBackPress
    val onConfigurationChanged: EventStream<Configuration> get() = divaFragment.onConfigurationChanged

    /** The orientation of each configuration the fragment reports, sent when it changes. */
    val onOrientationChanged: EventStream<DisplayOrientation> =
        onConfigurationChanged.transform { toDisplayOrientation(it) }.also { addDisposable(it) }

    val currentConfiguration: Configuration? get() = activity?.resources?.configuration ?: context.resources.configuration

    val currentOrientation: DisplayOrientation get() = toDisplayOrientation(currentConfiguration)

    /** Controls show unless the activity is in picture-in-picture. */
    fun canShowControls(): Boolean = activity?.isInPictureInPictureMode != true

    /** Runs the block now when the player is in the foreground, else on its next resume. */
    fun executeOrWaitForeground(block: () -> Unit) {
        if (isForeground) {
            block()
            return
        }
        var subscription: Subscription<Boolean>? = null
        subscription = onResume.subscribe(this) {
            subscription?.dispose()
            block()
        }
    }

    fun triggerBackPressed() {
        onBackPressed.setValue(Unit)
    }

    /** Turns the screen to the other orientation (the fragment locks it there). */
    fun changeOrientation() {
        divaFragment.forceChangeOrientation()
    }

    private fun toDisplayOrientation(configuration: Configuration?): DisplayOrientation =
        if (configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) DisplayOrientation.LANDSCAPE else DisplayOrientation.PORTRAIT
}
