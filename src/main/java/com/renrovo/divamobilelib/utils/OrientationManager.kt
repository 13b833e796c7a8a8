/*
 * Keeps process-wide orientation state for whichever activity is passed in. A locked flag is set
 * by lockToLandscape and cleared by unlock. A stack of saved requested orientations is used
 * last-in, first-out by pushOrientation and popOrientation.
 */
package com.renrovo.divamobilelib.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import app.logging4.AppLogger.logDebug

@Suppress("MemberVisibilityCanBePrivate")
object OrientationManager {
    private var orientationLocked: Boolean = false
    var orientationStack = listOf<Int>()

    @JvmStatic
    fun lockToLandscape(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        orientationLocked = true
    }

    fun isOrientationLocked(): Boolean = orientationLocked

    fun pushOrientation(activity: Activity, orientation: Int) {
        // Appends the saved value, so popOrientation restores the latest saved entry first.
        orientationStack = orientationStack + activity.requestedOrientation
        activity.requestedOrientation = orientation
        logDebug(orientation)
    }

    fun unlock(activity: Activity? = null, force: Boolean = false) {
        // The flag clears even without force; only force with an activity also resets the request,
        // and the stack is left untouched.
        orientationLocked = false
        if (force && activity != null) {
            unspecifyOrientation(activity)
        }
    }

    fun popOrientation(activity: Activity) {
        // Example: starting unspecified, pushing landscape then portrait saves [unspecified,
        // landscape]; two pops restore landscape, then unspecified.
        orientationStack.lastOrNull()?.also {
            activity.requestedOrientation = it
            orientationStack = orientationStack.subList(0, orientationStack.size - 1)
            logDebug(activity.requestedOrientation)
        }
    }

    fun unspecifyOrientation(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun forceLandscape(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

}
