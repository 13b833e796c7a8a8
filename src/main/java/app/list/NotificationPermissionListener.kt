/*
 * Handles the dialog button for notification permission. If the fragment should show a rationale,
 * it asks again for POST_NOTIFICATIONS through permissionLauncher. Otherwise it opens the app's
 * notification settings screen through activityLauncher.
 */
package app.list

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.jalleria.home.settings.SettingsFragment

class NotificationPermissionListener(
    private val fragment: SettingsFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val isRationale = fragment.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)

        if (isRationale) {
            fragment.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // EXTRA_APP_PACKAGE scopes the settings screen to this app; requireActivity throws if
            // the fragment is not attached.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireActivity().packageName)
            fragment.activityLauncher.launch(intent)
        }
    }
}
