/*
 * Dialog click listener with the same body as DialogNegativeListener: every click goes to
 * DialogUtils.dismissOnClick with its dialog and button index.
 */
package com.renrovo.divacorelib.utils;

import android.content.DialogInterface;

public final class DialogPositiveListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtils.dismissOnClick(dialog, which);
    }
}
