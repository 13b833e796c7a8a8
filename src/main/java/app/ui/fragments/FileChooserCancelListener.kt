package app.ui.fragments

import android.content.DialogInterface

/**
 * Clears the pending file chooser callback when the image source dialog is cancelled.
 */
class FileChooserCancelListener(val fragment: BaseFragment2) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        fragment.run {
            // Answering null tells the waiting caller that nothing was picked. Clearing the field
            // keeps a later result from reaching a callback that was already answered.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }
}
