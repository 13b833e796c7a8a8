package app.dispatch3

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.errors3.ShareHelper
import androidx.appcompat.app.AlertDialog
import com.jalleria.club.MainClubActivity

class DialogShowListener(private val dialog: AlertDialog,private val activity: MainClubActivity) :
    DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        // The click listener is attached in onShow: it opens the Play Store url. (This is
        // ClickDispatcher kind 0's work; that lambda group stays out of the build until the
        // fragments its other kinds serve come in.)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ShareHelper.getPlayStoreUrl(activity))))
        }
    }
}
