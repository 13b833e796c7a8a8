/*
 * Dialog button listener that passes the dialog and the pressed button index to the header
 * info-dialog OK handler for mode 0, or to the multiview exit cancel handler for any other mode.
 */
package com.renrovo.divamobilelib.ui;

import android.content.DialogInterface;

public final class IndexedDialogListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final Object target;

    public IndexedDialogListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which value is passed through unchanged, and this listener never reads it.
        switch (this.mode) {
            case 0:
                CommonHeaderView.onInfoDialogOk((CommonHeaderView) this.target, dialog, which);
                return;
            default:
                MultiviewFragment.onExitCancel((MultiviewFragment) this.target, dialog, which);
                return;
        }
    }
}
