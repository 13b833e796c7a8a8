/*
 * Casts the result to a boolean and, only when it is true, runs the settings fragment's
 * notification-allowed callback; false does nothing.
 */
package app.callbacks

import com.jalleria.home.settings.SettingsFragment

class DispatchCallback(val p: Any, val kind: Int) : androidx.activity.result.ActivityResultCallback<Any?> {
    override fun onActivityResult(isChecked: Any?) {

        @Suppress("NAME_SHADOWING") val p = p as SettingsFragment
        isChecked as Boolean
        val it = p
        if (isChecked) it.onNotificationsAllowed.invoke()
    }
}
