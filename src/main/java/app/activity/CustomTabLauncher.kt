/*
 * Opens web addresses, preferring a Custom Tab with the app's toolbar color and optional
 * animations, and falling back to a plain view intent when no activity can handle the tab. The
 * current activity from the ActivityTracker is the launch context when present, and any other
 * failure is logged and reported rather than thrown.
 */
package app.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.AnimRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import app.logging3.CrashlyticsLog
import app.telemetry.CalendarSettings
import app.telemetry.appendTrackingAndKeepFragment

class CustomTabLauncher(
    val context: Context,
    val activityHolder: ActivityTracker
) : CalendarSettings {

    /**
     * Uses the held context, so the new-task flag is needed to launch outside an activity; a
     * failure with no message is logged as an empty string.
     */
    override fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            CrashlyticsLog.log("f", e.message ?: "", report = true)
        }
    }

    override fun openCustomTab(
        url: String,
        @AnimRes actEnter: Int?, @AnimRes actExit: Int?
    ) {
        val context = context
        // An empty url opens nothing and logs nothing.
        if (url.isEmpty()) return

        try {
            val customTabsIntentBuilder = CustomTabsIntent.Builder()
            // Toolbar color resource of the app
            val toolbarColor = ContextCompat.getColor(context, 2131099738)
            customTabsIntentBuilder.setToolbarColor(toolbarColor)


            // Animations apply only when both ids are given: the tab enters with actEnter while
            // the current screen fades out, and on close the earlier screen fades in as the tab
            // leaves with actExit.
            if (actEnter != null && actExit != null) {
                customTabsIntentBuilder.setStartAnimations(
                    context, actEnter, android.R.anim.fade_out
                )
                customTabsIntentBuilder.setExitAnimations(
                    context, android.R.anim.fade_in, actExit
                )
            }

            val customTabsIntent = customTabsIntentBuilder.build()

            val currentActivity = activityHolder.currentActivity
            val intent = customTabsIntent.intent
            // Without an activity, the intent must start a new task to launch from the held
            // context.
            if (currentActivity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The rewritten URI becomes the intent's data, but the fallback below receives the
            // unmodified url.
            val uri = Uri.parse(url).appendTrackingAndKeepFragment()
            val launchContext = currentActivity ?: context

            intent.data = uri

            ContextCompat.startActivity(
                launchContext, intent, customTabsIntent.startAnimationBundle
            )
        } catch (e: ActivityNotFoundException) {
            // Reached when no installed app can handle the Custom Tab intent.
            openUrl(url)
        } catch (e: Exception) {
            CrashlyticsLog.log("f", e.message ?: "", report = true)
        }
    }

}
