/*
 * Handles an activity result for a settings fragment: on Android 13 or later, if the notification
 * permission is now granted, it runs the fragment's notification-allowed callback.
 */
package app.callbacks

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.jalleria.home.settings.SettingsFragment

class ActionCallback(val p: Any, val kind: Int) : androidx.activity.result.ActivityResultCallback<Any?> {
    override fun onActivityResult(isAllowed: Any?) {
        @Suppress("NAME_SHADOWING") val p = p as SettingsFragment
        isAllowed as androidx.activity.result.ActivityResult
        val it = p
        if (Build.VERSION.SDK_INT >= 33 && it.requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) it.onNotificationsAllowed.invoke()
    }
}
