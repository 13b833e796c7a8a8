/*
 * Wires the positive button on show, since AlertDialog buttons exist only then; a click opens the
 * Play Store page through ClickDispatcher kind 0.
 */
package app.dispatch3

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.jalleria.club.MainClubActivity

class DialogShowListener(private val dialog: AlertDialog,private val activity: MainClubActivity) :
    DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ClickDispatcher(activity, 0))
    }
}
