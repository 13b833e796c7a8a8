/*
 * Shows a given view in a title-less, non-cancelable dialog that fills the screen: init builds it
 * once, showFullScreen displays it and close dismisses it.
 */
package com.renrovo.divamobilelib.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.renrovo.divamobilelib.DivaResourceIds

class FullScreenDialog(context: Context, view: View) : Dialog(
    context,
    DivaResourceIds.ArrayGroup.fullScreenDialogTheme
) {
    fun close() {
        this.dismiss()
    }

    fun showFullScreen() {
        if (!isShowing) {
            this.show()
            // Size and background are applied after show(), and a second call while the dialog is
            // visible changes nothing.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawableResource(DivaResourceIds.ColorGroup.dialogBackground)
        }
    }

    init {
        // This has to run before setContentView, which is why it comes first in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setCancelable(false)
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
