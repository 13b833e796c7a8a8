/*
 * Builds and immediately shows two kinds of AlertDialog, then returns each so the caller can
 * dismiss or change it later. The confirm dialog runs the caller's action only from its positive
 * button; its negative button or a back press closes it without running the action. The Ok dialog
 * has a single button.
 */
package com.renrovo.divacorelib.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

object DialogUtils {
    @JvmStatic
    fun showConfirmDialog(
        context: Context?,
        title: String?,
        message: String?,
        positiveText: String? = null,
        negativeText: String? = null,
        callback: () -> Unit
    ): AlertDialog
    {
        val builder = AlertDialog.Builder(context)

        builder.setTitle(title)
        builder.setMessage(message)

        builder.setCancelable(true)

        // Null labels fall back to the English defaults Cancel and Continue.
        val negativeTextButton = negativeText ?: "Cancel"
        builder.setNegativeButton(negativeTextButton) { dialog, _ ->
            dialog.dismiss()
        }

        val positiveTextButton = positiveText ?: "Continue"
        builder.setPositiveButton(positiveTextButton) { dialog, which ->
            callback()
            // The action runs before the dismiss, so it executes while the dialog is still
            // showing.
            dialog.dismiss()
        }

        val alert = builder.create()
        alert.show()

        return alert
    }

    @JvmStatic
    fun showOkDialog(
        context: Context?,
        title: String?,
        message: String?
    ): AlertDialog
    {
        val builder = AlertDialog.Builder(context)

        builder.setTitle(title)
        builder.setMessage(message)
        // A back press does not close this dialog; only the Ok button does.
        builder.setCancelable(false)
        builder.setPositiveButton("Ok") { dialog, _ ->
            dialog.dismiss()
        }

        val alert = builder.create()
        alert.show()
        return alert
    }

    /**
     * A button that only closes its dialog, as the confirm dialog's negative button and the Ok dialog's button do
     * (DialogNegativeListener, DialogPositiveListener).
     */
    @JvmStatic
    fun dismissOnClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
