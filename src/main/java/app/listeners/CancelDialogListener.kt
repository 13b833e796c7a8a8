/*
 * Cancels the wrapped Cancellable when the dialog it is registered on is cancelled.
 */
package app.listeners

import android.content.DialogInterface
import io.reactivex.functions.Cancellable

class CancelDialogListener(val cancellable: Cancellable) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        cancellable.cancel()
    }
}
