/*
 * Keeps the activity that is in the foreground. currentActivity is set on resume and cleared on
 * pause, and the other lifecycle callbacks do nothing.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Registered by ClubApp: keeps the activity on screen, for those that must start one from it. */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }
    override fun onActivityPaused(activity: Activity) {
        // Cleared only if the pausing activity is still the one recorded, so a pause that arrives
        // after another activity's resume does not erase it.
        if (currentActivity === activity) currentActivity = null
    }
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
