/*
 * Saves an activity's requested orientation, forces a new one, and restores the saved value once
 * the device is physically turned to the forced orientation. attachActivity must come first,
 * because push and pop do nothing without an activity. It also installs a sensor listener. That
 * listener schedules popOrientation on the main handler when the rotation matches the request and
 * system auto-rotate is on. dispose restores the saved value and stops listening.
 */
package com.renrovo.divamobilelib.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener
import com.renrovo.divamobilelib.events.Disposable
import app.logging4.AppLogger

class OrientationLock: Disposable {
    private var activity: Activity? = null
    /**
     * Because pushOrientation pops before it adds, pushes alone never leave more than one saved
     * entry here.
     */
    var orientationStack = listOf<Int>()
    private var orientationListener: OrientationEventListener? = null

    fun pushOrientation(orientation: Int) {
        activity?.let {
            // Restoring the earlier saved value first means the value saved next is the activity's
            // original request, not a previously forced one.
            popOrientation()
            orientationStack = listOf(it.requestedOrientation) + orientationStack
            it.requestedOrientation = orientation
        }
    }

    private fun popOrientation() {
        activity?.let {
            orientationStack.lastOrNull()?.also { i ->
                it.requestedOrientation = i
                orientationStack = orientationStack.subList(0, orientationStack.size - 1)
                AppLogger.logDebug(it.requestedOrientation)
            }
        }
    }

    fun attachActivity(activity: Activity?) {
        this.activity = activity
        // Any orientation saved for the previous activity is applied to the new one before the
        // listener is replaced.
        popOrientation()
        orientationListener?.disable()
        this.activity?.let {
            orientationListener = SensorOrientationListener(it, this@OrientationLock).apply {
                enable()
            }
        }
    }

    override fun dispose() {
        popOrientation()
        orientationListener?.disable()
        orientationListener = null
    }

    fun getActivity(): Activity? = activity

    private class SensorOrientationListener(
        private val activity: Activity,
        private val orientationLock: OrientationLock
    ): OrientationEventListener(activity) {

        private fun isWithin(sensorOrientation: Int, deviceOrientation: Int, treshold: Int): Boolean {
            // Bounds are strict: with threshold 10 and target 90, readings 81 to 99 count, but 80
            // and 100 do not.
            return sensorOrientation > deviceOrientation - treshold &&
                sensorOrientation < deviceOrientation + treshold
        }

        override fun onOrientationChanged(orientation: Int) {
            // -1 marks an unknown orientation and is ignored, as is any reading while nothing is
            // saved.
            if (orientation == -1) return
            if (orientationLock.orientationStack.isEmpty()) return
            // Only landscape and portrait requests are handled: landscape needs a reading near 90
            // or 270, portrait near 0, 360 or 180, and otherwise nothing is restored.
            when (activity.requestedOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> if (!isWithin(orientation, ORIENTATION_LANDSCAPE, ORIENTATION_TRESHOLD)
                    && !isWithin(orientation, ORIENTATION_REVERSE_LANDSCAPE, ORIENTATION_TRESHOLD)) return
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                    val possibleOrientation = listOf(
                        isWithin(orientation, ORIENTATION_PORTRAIT, ORIENTATION_TRESHOLD),
                        isWithin(orientation, ORIENTATION_PORTRAIT_FULL, ORIENTATION_TRESHOLD),
                        isWithin(orientation, ORIENTATION_REVERSE_PORTRAIT, ORIENTATION_TRESHOLD)
                    )
                    if (!possibleOrientation.any { it }) return
                }
                else -> return
            }
            if (Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION) != 1) return

            // Each reading in range posts its own delayed pop 500 ms later; once the stack is
            // empty, further pops do nothing.
            BackgroundExecutor.mainHandler.postDelayed({
                orientationLock.popOrientation()
            }, ROTATION_DELAY)
        }

        companion object {
            private const val ORIENTATION_LANDSCAPE = 90
            private const val ORIENTATION_REVERSE_LANDSCAPE = 270
            private const val ORIENTATION_PORTRAIT = 0
            private const val ORIENTATION_PORTRAIT_FULL = 360
            private const val ORIENTATION_REVERSE_PORTRAIT = 180

            private const val ORIENTATION_TRESHOLD = 10

            private const val ROTATION_DELAY = 500L
        }
    }
}
